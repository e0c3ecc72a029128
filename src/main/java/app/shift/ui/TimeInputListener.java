/*
 * Stores a picked duration on the shift day screen. AppUtils.minutesBetween turns the picked value
 * into minutes counted from "00:00", and the result is saved as overtime or time off on the first
 * or second shift calendar, chosen by kind: 0 is first overtime, 1 first time off, 2 second
 * overtime, and any other value second time off.
 */
package app.shift.ui;

import app.format.FormatUtils;
import app.util.AppUtils;

import com.dormevo.melnobex.ShiftDayActivity;
import com.dormevo.ui.util.TimeSetListener;

public final class TimeInputListener implements TimeSetListener {
    public final ShiftDayActivity activity;
    public final int kind;

    public TimeInputListener(ShiftDayActivity shiftCalendarEditActivity, int i) {
        this.kind = i;
        this.activity = shiftCalendarEditActivity;
    }

    @Override
    public final void onTimeSet(String value) {
        switch (kind) {
            case 0:
                final int minutes = AppUtils.minutesBetween("00:00", value);
                final ShiftDayActivity activity = this.activity;
                activity.shiftCalendar1.setOverTime(minutes);
                // The field is refilled from the calendar's stored value, formatted with
                // newHourFormat, so it shows what was actually saved.
                activity.firstOverTimeInput.setText(FormatUtils.formatHours(activity.shiftCalendar1.getOverTime(), activity.newHourFormat));
                return;
            case 1:
                final int minutes2 = AppUtils.minutesBetween("00:00", value);
                final ShiftDayActivity activity2 = this.activity;
                activity2.shiftCalendar1.setTimeOff(minutes2);
                activity2.firstTimeOffInput.setText(FormatUtils.formatHours(activity2.shiftCalendar1.getTimeOff(), activity2.newHourFormat));
                return;
            case 2:
                final int minutes3 = AppUtils.minutesBetween("00:00", value);
                final ShiftDayActivity activity3 = this.activity;
                activity3.shiftCalendar2.setOverTime(minutes3);
                activity3.secondOverTimeInput.setText(FormatUtils.formatHours(activity3.shiftCalendar2.getOverTime(), activity3.newHourFormat));
                return;
            default:
                final int minutes4 = AppUtils.minutesBetween("00:00", value);
                final ShiftDayActivity activity4 = this.activity;
                activity4.shiftCalendar2.setTimeOff(minutes4);
                activity4.secondTimeOffInput.setText(FormatUtils.formatHours(activity4.shiftCalendar2.getTimeOff(), activity4.newHourFormat));
        }
    }
}
