/*
 * Checks the statistics screen against data written through the app's own shift-type and calendar
 * writers, opening the screen from the drawer and reading its views. The dates are built relative
 * to the current month by month, lastOfMonth and caption, so the expected strings follow the day
 * the test runs. The first test covers the per-type rows and the totals, the second moves the
 * period with the menu and a custom date range, and the third covers the overtime, time-off and
 * allowance figures.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.mimeza.ShiftCalendarSyncTask;
import app.mimeza.ShiftDao;
import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;
import app.picker.DateRangePickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics of a period (issue 12): shift types and calendar days are written through the app's
 * own writers, the statistics are opened from the drawer and read from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void monthShowsDaysHoursAndPayPerTypeAndInTotal() {
        MainActivity main = (MainActivity) FreshInstall.signIn("stat.month@example.com");
        // The currency format as CurrencyFormatActivity saves it: sign after, one decimal place.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("prefCurrencySign", "€")
                .putInt("prefAmountFormatType", 3).putInt("prefDecimalPlace", 1).commit();
        // Day is 8 hours; Night runs from 22:00 past midnight to 06:30, 8.5 hours.
        ShiftSetting day = shiftType(main, "Day", "08:00", "16:00", 100f);
        ShiftSetting night = shiftType(main, "Night", "22:00", "06:30", 1150.4f);
        // Two day shifts this month give "16:00" and 2 days, and one night this month gives
        // "8:30". The night next month lies outside the period. Totals: 24:30, 3 days, and pay 100
        // + 100 + 1150.4 = 1350.4, one wage per day.
        put(main, day, month(0, 3), 0, 0, 0f);
        put(main, day, month(0, 10), 0, 0, 0f);
        put(main, night, month(0, 17), 0, 0, 0f);
        put(main, night, month(1, 2), 0, 0, 0f);

        Activity statistic = openStatistic(main);

        // The screen opens on the current month, from the 1st to its last day.
        assertEquals(caption(month(0, 1), lastOfMonth(0)), text(statistic, R.id.range));
        assertEquals(Arrays.asList("Day 16:00 2 days", "Night 8:30 1 days"), rows(statistic));
        assertEquals("24:30", text(statistic, R.id.totalHours));
        assertEquals("3 days", text(statistic, R.id.totalDays));
        assertEquals("1,350.4 €", text(statistic, R.id.totalPay));
        assertEquals("1,350.4 €", text(statistic, R.id.workPayAmount));
    }

    @Test
    public void previousNextAndDateRangeMoveThePeriod() {
        MainActivity main = (MainActivity) FreshInstall.signIn("stat.period@example.com");
        ShiftSetting day = shiftType(main, "Day", "08:00", "16:00", 100f);
        put(main, day, month(-1, 5), 0, 0, 0f);
        put(main, day, month(0, 3), 0, 0, 0f);
        put(main, day, month(0, 12), 0, 0, 0f);
        Activity statistic = openStatistic(main);

        // Previous shows last month, which holds one day shift. Next twice shows next month, which
        // has none: the empty view is shown and the pay layout is hidden.
        shadowOf(statistic).clickMenuItem(R.id.menuPrevious);
        assertEquals(caption(month(-1, 1), lastOfMonth(-1)), text(statistic, R.id.range));
        assertEquals(Arrays.asList("Day 8:00 1 days"), rows(statistic));

        shadowOf(statistic).clickMenuItem(R.id.menuNext);
        shadowOf(statistic).clickMenuItem(R.id.menuNext);
        assertEquals(caption(month(1, 1), lastOfMonth(1)), text(statistic, R.id.range));
        assertEquals(View.VISIBLE, statistic.findViewById(R.id.emptyReport).getVisibility());
        assertEquals(View.GONE, statistic.findViewById(R.id.payReportLayout).getVisibility());

        // A custom range, the 3rd to the 7th of this month, then the next range of the same length.
        CalendarTest.menu(statistic, R.id.menuCurrent);
        DateRangePickerDialog picker =
                (DateRangePickerDialog) statistic.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar today = Calendar.getInstance();
        picker.startDayPicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 3);
        picker.endDayPicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 7);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        // Only the 3rd falls within 3 to 7. Next then shifts the range by its length of five days
        // to 8 to 12, which holds the 12th.
        assertEquals(caption(month(0, 3), month(0, 7)), text(statistic, R.id.range));
        assertEquals(Arrays.asList("Day 8:00 1 days"), rows(statistic));
        shadowOf(statistic).clickMenuItem(R.id.menuNext);
        assertEquals(caption(month(0, 8), month(0, 12)), text(statistic, R.id.range));
        assertEquals(Arrays.asList("Day 8:00 1 days"), rows(statistic));
        // The picker opens again on the chosen range.
        CalendarTest.menu(statistic, R.id.menuCurrent);
        DateRangePickerDialog again =
                (DateRangePickerDialog) statistic.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The dialog is a new instance, but it opens on the 3rd and the 7th that were chosen.
        assertNotSame(picker, again);
        assertEquals(3, again.startDayPicker.getDayOfMonth());
        assertEquals(7, again.endDayPicker.getDayOfMonth());
    }

    @Test
    public void overtimeTimeOffAndAllowanceShowInTheirLayouts() {
        MainActivity main = (MainActivity) FreshInstall.signIn("stat.extra@example.com");
        ShiftSetting day = shiftType(main, "Day", "08:00", "16:00", 100f);
        // The 4th has 90 minutes of overtime and a 12.5 allowance; the 5th has 30 minutes off. Pay
        // is two days at 100, $200.00, plus the allowance, $212.50, in the default format.
        put(main, day, month(0, 4), 90, 0, 12.5f);
        put(main, day, month(0, 5), 0, 30, 0f);

        Activity statistic = openStatistic(main);

        assertEquals("1:30", text(statistic, R.id.overtimeReportHours));
        assertEquals("1 days", text(statistic, R.id.overtimeReportDays));
        assertEquals("0:30", text(statistic, R.id.timeOffReportHours));
        assertEquals("1 days", text(statistic, R.id.timeOffReportDays));
        assertEquals("$12.50", text(statistic, R.id.workAllowanceAmount));
        assertEquals("$200.00", text(statistic, R.id.workPayAmount));
        assertEquals("$212.50", text(statistic, R.id.totalPay));
        // 16 hours of work, an hour and a half more, half an hour less.
        assertEquals("17:00", text(statistic, R.id.totalHours));
    }

    /** Opens the statistics from the drawer, as a user would. */
    static Activity openStatistic(MainActivity main) {
        Activity statistic = Launcher.open(main, R.id.menuStatistic);
        assertEquals(StatisticActivity.class, statistic.getClass());
        return statistic;
    }

    static ShiftSetting shiftType(Activity activity, String name, String start, String end, float wage) {
        // The short name is the first letter of the name. The written bean is returned so that put
        // can read its uid and wage.
        ShiftSetting setting = new ShiftSetting();
        setting.setName(name);
        setting.setShortName(name.substring(0, 1));
        setting.setStartTime(start);
        setting.setEndTime(end);
        setting.setWage(wage);
        new ShiftSettingWriter(new ShiftSettingDao(activity, 1), setting, 0).execute();
        return setting;
    }

    /** Puts the shift type on the date, as the calendar's edit mode does, with the day's extras. */
    static void put(Activity activity, ShiftSetting setting, String date, int overtime, int timeOff, float allowance) {
        // The day takes the shift type's wage; overtime and time off are in minutes, so 90 shows
        // as "1:30".
        ShiftCalendar calendar = new ShiftCalendar();
        calendar.setShiftDate(date);
        calendar.setShiftUid(setting.getUid());
        calendar.setWage(setting.getWage());
        calendar.setOverTime(overtime);
        calendar.setTimeOff(timeOff);
        calendar.setAllowance(allowance);
        new ShiftCalendarSyncTask(new ShiftDao(activity, 1), calendar, 0).execute();
    }

    /** The day of the month offset months from this one, as yyyy-MM-dd. */
    static String month(int offset, int day) {
        Calendar calendar = Calendar.getInstance();
        // Starting from the 1st before adding months keeps the month reached independent of
        // today's day; the day is set afterwards, e.g. offset 1 and day 2 give the 2nd of next
        // month.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, offset);
        calendar.set(Calendar.DATE, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    static String lastOfMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Finds how many days that month has, e.g. 29 for a leap-year February, and formats that
        // last day through month.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, offset);
        return month(offset, calendar.getActualMaximum(Calendar.DATE));
    }

    /** The range as the screen shows it in the default date format: the start without its year. */
    static String caption(String start, String end) {
        // substring(5) drops the leading "yyyy-", so "yyyy-MM-dd" and "yyyy-MM-dd" become "MM-dd -
        // yyyy-MM-dd".
        return start.substring(5) + " - " + end;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The per-type rows: name, hours and days. */
    static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.reportList);
        // Measuring and laying out the list makes the RecyclerView create its rows; without this
        // getChildCount would be 0. Each row reads e.g. "Day 16:00 2 days".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.amount)).getText() + " "
                    + ((TextView) row.findViewById(R.id.count)).getText());
        }
        return rows;
    }
}
