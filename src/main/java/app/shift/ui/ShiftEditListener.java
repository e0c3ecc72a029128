/*
 * Serves three callbacks of the shift edit screen with one class: onTimeSet stores a picked start
 * or end time, onResult stores an alarm lead time, and onApply saves the shift and closes the
 * screen. kind, fixed at construction, picks the start time (0) or the end time (any other value)
 * in onTimeSet; the other two methods ignore it. Each value is written to the activity's
 * shiftSetting first, and the text field is then refilled from it.
 */
package app.shift.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.common.AppHelper;
import app.dialog.ApplyListener;
import app.dialog.ResultCallback;
import app.format.FormatUtils;
import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;
import app.util.DateUtils;

import com.dormevo.melnobex.ShiftListAddActivity;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.TimeSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ShiftEditListener implements TimeSetListener, ResultCallback, ApplyListener {
    public final ShiftListAddActivity activity;
    public final int kind;

    public ShiftEditListener(ShiftListAddActivity shiftActivity, int i) {
        this.kind = i;
        this.activity = shiftActivity;
    }

    @Override
    public void onTimeSet(String str) {
        switch (kind) {
            case 0:
                ShiftListAddActivity activity2 = this.activity;
                activity2.shiftSetting.setStartTime(str);
                activity2.startTimeEdit.setText(FormatUtils.formatTime(activity2.shiftSetting.getStartTime(), activity2.timeFormat));
                // Only an empty end time is filled, so an end time chosen earlier is kept.
                if (TextUtils.isEmpty(activity2.shiftSetting.getEndTime())) {
                    // default the end time to eight hours after the start
                    ShiftSetting setting = activity2.shiftSetting;
                    String startTime = setting.getStartTime();
                    // Parsing and formatting both in UTC turns the addition into plain clock
                    // arithmetic that wraps at midnight, so "22:30" gives "06:30".
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date parse = simpleDateFormat.parse(startTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(parse);
                        calendar.add(12, 480);
                        startTime = simpleDateFormat.format(calendar.getTime());
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                    setting.setEndTime(startTime);
                    activity2.endTimeEdit.setText(FormatUtils.formatTime(activity2.shiftSetting.getEndTime(), activity2.timeFormat));
                    return;
                }
                return;
            default:
                ShiftListAddActivity activity = this.activity;
                activity.shiftSetting.setEndTime(str);
                activity.endTimeEdit.setText(FormatUtils.formatTime(activity.shiftSetting.getEndTime(), activity.timeFormat));
        }
    }

    @Override
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        ShiftListAddActivity shiftListAddActivity = this.activity;
        // The Integer is an index into two parallel arrays: alarmMinuteOptions gives the stored
        // minutes and alarmLabels gives the text at the same index.
        shiftListAddActivity.shiftSetting.setAlarmMinuteBefore(shiftListAddActivity.alarmMinuteOptions[num.intValue()]);
        shiftListAddActivity.alarmEdit.setText(shiftListAddActivity.alarmLabels[num.intValue()]);
    }

    @Override
    public void onApply() {
        ShiftListAddActivity activity = this.activity;
        ShiftSettingDao shiftSettingDao = activity.shiftManager;
        ShiftSetting setting = activity.shiftSetting;
        // The shift is written inside a database transaction through ShiftSettingWriter in mode 1.
        shiftSettingDao.database.runInTransaction(new ShiftSettingWriter(shiftSettingDao, setting, 1));
        // An alarm value of -1 means no alarm, so alarms are scheduled only when one is set.
        if (activity.shiftSetting.getAlarmMinuteBefore() != -1) {
            DateUtils.scheduleAlarm(activity, true);
        }
        // -1 is Activity.RESULT_OK, so the caller learns that the shift was saved.
        activity.setResult(-1, new Intent());
        activity.finish();
    }
}
