/*
 * Both callbacks write into the ShiftRepeatActivity: onDateSet stores the start and end date
 * strings that onApply later walks. onApply consumes the start date while it steps through the
 * range, then saves the built ShiftCalendar rows through the activity's presenter and closes the
 * activity with RESULT_OK.
 */
package app.shift.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftRepeatActivity;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;

import app.dialog.ApplyListener;
import app.format.FormatUtils;
import app.common.AppHelper;
import app.holiday.MultiTask;
import app.picker.DateRangeListener;
import presenter.ShiftRepeatPresenter;
import app.util.DateUtils;
import app.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the date range of the repeat screen and, on apply, fills that range
 * day by day with the selected shifts in turn.
 */
public final class RepeatDateListener implements DateRangeListener, ApplyListener {

    public final ShiftRepeatActivity activity;

    public RepeatDateListener(ShiftRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // Dates are kept as strings made by AppUtils.formatDate and shown through FormatUtils in
        // the activity's date format.
        activity.startDate = AppUtils.formatDate(startYear, startMonth, startDay);
        activity.endDate = AppUtils.formatDate(endYear, endMonth, endDay);
        activity.startDateText.setText(FormatUtils.formatDate(activity.startDate, activity.dateFormat));
        activity.endDateText.setText(FormatUtils.formatDate(activity.endDate, activity.dateFormat));
    }

    @Override
    public void onApply() {
        ShiftRepeatActivity activity = this.activity;
        boolean showTip = false;
        boolean repeatMonth = activity.repeatTypeGroup.getCheckedRadioButtonId() == R.id.repeatMonth;
        // Schedule id 1 marks a monthly repeat and 0 marks any other choice.
        int shiftRepeatId = repeatMonth ? 1 : 0;
        List<ShiftCalendar> calList = new ArrayList<>();

        int shiftCount = activity.selectedShifts.size();
        int shiftLoop = 0;
        while (true) {
            ShiftCalendar calendar = new ShiftCalendar();
            calendar.setScheduleId(shiftRepeatId);
            calendar.setShiftDate(activity.startDate);
            // Shifts cycle in selection order: with A, B and C selected over five days, the days
            // get A, B, C, A, B.
            ShiftSetting selectedPattern = (ShiftSetting) activity.selectedShifts.get(shiftLoop % shiftCount);
            // The alarm step is needed once any day with an alarm set (not -1) still lies ahead,
            // checked at 24:00 of that day.
            if (selectedPattern.getAlarmMinuteBefore() != -1 && AppUtils.isAfterNow(activity.startDate, "24:00")) {
                showTip = true;
            }
            calendar.setShiftUid(selectedPattern.getUid());
            calendar.setWage(selectedPattern.getWage());
            calList.add(calendar);
            // Advances the activity's own start date, so after apply it holds the day after the
            // end date.
            activity.startDate = AppUtils.getNextDay(activity.startDate);
            shiftLoop++;
            String endDate = activity.endDate;
            try {
                // Sixteen characters is the length of a date with hours and minutes, so both
                // strings must carry a time for the times to be compared.
                String format = activity.startDate.length() == 16 && endDate.length() == 16
                        ? "yyyy-MM-dd HH:mm"
                        : "yyyy-MM-dd";
                DateFormat d = new SimpleDateFormat(format);
                int compare = d.parse(activity.startDate).compareTo(d.parse(endDate));
                // Equal dates continue the loop, so the end date itself gets a shift.
                if (compare <= 0) {
                    continue;
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            ShiftRepeatPresenter presenter = activity.shiftDao;
            // The whole range is written in one background task; 18 and false are passed through
            // to MultiTask as given.
            presenter.accessor.execute(new MultiTask(presenter, calList, 18, false));
            if (showTip) {
                DateUtils.scheduleAlarms(activity, false);
            }
            SharedPreferences.Editor edit = activity.preferenceHelper.prefs.edit();
            edit.putBoolean("prefToolTipShowRepeat", false);
            edit.apply();
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
            return;
        }
    }
}
