/*
 * Handles a tap on a shift row in the CalendarFragment's picker: it stores or clears the shift for
 * the chosen date in a transaction, then moves the selection one day on, or to the next month at a
 * month's last day. Afterwards it shows tooltips and, when the setting has an alarm and the date
 * has not fully passed, enables reminders and refreshes alarms.
 */
package app.melnobex.ui;

import android.view.View;

import app.calendar.CalendarView;
import app.common.AppHelper;
import app.mimeza.ShiftCalendarSyncTask;
import app.mimeza.ShiftDao;
import app.util.AppUtils;
import app.util.DateUtils;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;

import java.text.ParseException;
import java.util.ArrayList;

import app.shift.ui.MultiTypeAdapter;

public final class ShiftItemClickListener implements View.OnClickListener {

  public final MultiTypeAdapter state;
  public final NameViewHolder holder;

  public ShiftItemClickListener(MultiTypeAdapter state, NameViewHolder holder) {
    this.state = state;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // The position is read at click time, so it matches the row even if the list changed after
    // binding.
    ShiftSetting setting = (ShiftSetting) ((ArrayList) state.items).get(holder.getAdapterPosition());
    ShiftCalendar calendar = new ShiftCalendar();
    calendar.setScheduleId(((CalendarFragment) state.source).scheduleMode);
    calendar.setShiftDate(((CalendarFragment) state.source).chosenDate);

    // The first row clears the shift of the chosen date
    if (holder.getAdapterPosition() == 0) {
      ShiftDao repository = ((CalendarFragment) state.source).scheduleStore;
      repository.accessor.runInTransaction(new ShiftCalendarSyncTask(repository, calendar, 1));
    } else {
      calendar.setWage(setting.getWage());
      calendar.setShiftUid(setting.getUid());
      ShiftDao repository = ((CalendarFragment) state.source).scheduleStore;
      repository.accessor.runInTransaction(new ShiftCalendarSyncTask(repository, calendar, 0));
    }

    CalendarFragment fragment = (CalendarFragment) state.source;
    String date;
    boolean equals;
    try {
      date = fragment.chosenDate;
      // A ParseException counts as not the last day, so the selection just moves forward by one
      // day.
      equals = date.equals(AppUtils.getLastDayOfMonth(date));
    } catch (ParseException ex) {
      AppHelper.logError(ex);
      equals = false;
    }

    if (equals && AppUtils.getMonthOf(fragment.chosenDate) == fragment.calendarView.getMonth()) {
      fragment.calendarView.goToNextMonth();
    } else {
      CalendarView calendarView = fragment.calendarView;
      String selected = calendarView.selectedDate;
      // Values longer than 10 characters carry a time, as "yyyy-MM-dd" is exactly 10, so the
      // matching pattern keeps the time part when adding a day.
      calendarView.selectedDate = selected.length() > 10 ? AppUtils.addDayWithPattern(selected, "yyyy-MM-dd HH:mm") : AppUtils.addDayWithPattern(selected, "yyyy-MM-dd");
      calendarView.adapter.refresh();
    }

    ((CalendarFragment) state.source).showTooltips(true);

    if (setting.getAlarmMinuteBefore() == -1) return;

    // Checked against the end of the shift date, time 24:00, so a shift set for today still
    // refreshes alarms until the day is over.
    if (AppUtils.isAfterNow(calendar.getShiftDate(), "24:00")) {
      ((CalendarFragment) state.source).reminderEnabled = true;
      DateUtils.refreshAlarms(((CalendarFragment) state.source).activity, false);
    }
  }
}
