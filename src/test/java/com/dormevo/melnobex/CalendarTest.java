/*
 * Robolectric tests of the month calendar: assigning shift types in edit mode, the two schedule
 * layers of a day, a day's note, overtime and wage, month paging, and sharing the month as a JPEG.
 * openCalendar signs in and writes the shift types while the calendar sits in the back. The static
 * helpers then drive the screen as a user would, each click followed by Launcher.settle. Results
 * are checked both in the cells' badges and in the SHIFT_CALENDAR table through rows. AlarmTest
 * reuses openCalendar, type, menu, selectDay and pickType.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.CalendarView;
import app.calendar.DayViewHolder;
import app.data.db.DatabaseAccessor;
import app.data.db.DatabaseManager;
import app.melnobex.ui.CalendarFragment;
import app.melnobex.ui.ShiftViewHolder;
import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;
import app.shift.ui.MultiTypeAdapter;
import com.dormevo.melnobex.bean.ShiftSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month calendar: view, assign shifts, a day's details, share the month (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void assignTwoDaysThenEditOneDaysDetails() {
        MainActivity main = openCalendar("b.calendar@example.com",
                type("Early", "E", "06:00", "14:00", -1), type("Late", "L", "14:00", "22:00", -1));
        CalendarFragment calendar = main.mainFragment;
        // Dates are taken before paging or editing, from the month the calendar currently shows.
        String day10 = date(calendar, 10);
        String day11 = date(calendar, 11);
        // In edit mode, a day tap selects the day and a picker row assigns a type to it.
        menu(main, R.id.action_edit);
        tapDay(calendar, 10);
        pickType(calendar, 1);
        // the selection has moved on to the 11th
        pickType(calendar, 2);
        menu(main, R.id.action_done);
        assertEquals("E", badge(cell(calendar, 10).lunarText));
        assertEquals("L", badge(cell(calendar, 11).lunarText));
        // Each row reads date, schedule 0, short name, "null" for no note, overtime 0 and wage
        // 0.0.
        assertEquals(Arrays.asList(day10 + " 0 E null 0 0.0", day11 + " 0 L null 0 0.0"), rows());

        ShiftDayActivity day = openDay(main, 10);
        assertEquals("Early 6:00 AM - 2:00 PM", day.firstShiftLabel.getText().toString());
        day.firstNoteInput.setText("bring keys");
        day.firstWageInput.setText("12.5");
        // The overtime field opens a time picker. 1 hour 30 minutes is stored as 90 in the
        // overTime column, as the check after menu_done shows.
        day.firstOverTimeInput.performClick();
        pickTime(day, "1", "30");
        menu(day, R.id.menu_done);
        assertTrue(day.isFinishing());
        // After menu_done, the 10th holds the note, 90 minutes and wage 12.5, and the 11th is
        // unchanged.
        assertEquals(Arrays.asList(day10 + " 0 E bring keys 90 12.5", day11 + " 0 L null 0 0.0"), rows());

        // back on the calendar, the day shows what was saved
        ShiftDayActivity again = openDay(main, 10);
        assertEquals("bring keys", again.firstNoteInput.getText().toString());
        // The stored 90 minutes is shown again as 1:30.
        assertEquals("1:30", again.firstOverTimeInput.getText().toString());
        assertEquals("12.5", again.firstWageInput.getText().toString());

        // with no decimal places, the separator a keyboard types is refused
        FreshInstall.prefs().edit().putInt("prefDecimalPlace", 0).commit();
        ShiftDayActivity whole = openDay(main, 11);
        whole.firstWageInput.setText("12");
        whole.firstWageInput.setSelection(2);
        // With the cursor after "12", the input connection composes "." as a keyboard would. The
        // field keeps "12", so the separator is not accepted.
        whole.firstWageInput.onCreateInputConnection(new EditorInfo()).setComposingText(".", 1);
        assertEquals("12", whole.firstWageInput.getText().toString());
    }

    @Test
    public void xCellClearsItsLayerAndHolidayLayerIsScheduleOne() {
        MainActivity main = openCalendar("b.layers@example.com", type("Night", "N", "22:00", "06:00", -1));
        CalendarFragment calendar = main.mainFragment;
        String day10 = date(calendar, 10);
        menu(main, R.id.action_edit);
        tapDay(calendar, 10);
        pickType(calendar, 1);
        // The holiday radio switches picks to schedule 1, shown on the cell's holidayText badge;
        // schedule 0 is shown on lunarText.
        main.findViewById(R.id.radio_holiday).performClick();
        Launcher.settle();
        tapDay(calendar, 10);
        pickType(calendar, 1);
        // Same day and same type give two rows that differ only in scheduleId.
        assertEquals(Arrays.asList(day10 + " 0 N null 0 0.0", day10 + " 1 N null 0 0.0"), rows());
        assertEquals("N", badge(cell(calendar, 10).holidayText));
        tapDay(calendar, 10);
        // Row 0 is the X cell. With the holiday layer still chosen, it removes only the schedule 1
        // row and keeps schedule 0.
        pickType(calendar, 0);
        menu(main, R.id.action_done);
        assertEquals(Arrays.asList(day10 + " 0 N null 0 0.0"), rows());
        assertEquals("N", badge(cell(calendar, 10).lunarText));
        assertEquals(null, badge(cell(calendar, 10).holidayText));
    }

    @Test
    public void pagesMonthsAndSharesTheMonthAsImage() throws IOException {
        MainActivity main = openCalendar("b.share@example.com", type("Early", "E", "06:00", "14:00", -1));
        CalendarFragment calendar = main.mainFragment;
        CalendarView view = calendar.calendarView;
        // the screen is set to December, so that paging wraps a year both ways
        int year = view.year;
        // month is zero-based, so 11 is December. next wraps to month 0 of year + 1, and previous
        // wraps back.
        view.month = 11;
        page(calendar.nextButton);
        assertEquals(year + 1, view.year);
        assertEquals(0, view.month);
        // Each page move sets chosenDate to day 1 of the new month.
        assertEquals(date(calendar, 1), calendar.chosenDate);
        assertTrue(calendar.dateText.getText().toString().contains(String.valueOf(year + 1)));
        page(calendar.prevButton);
        assertEquals(year, view.year);
        assertEquals(11, view.month);
        assertEquals(date(calendar, 1), calendar.chosenDate);

        menu(main, R.id.action_add);
        // The share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI on the app's file provider authority.
        assertEquals("com.dormevo.melnobex.provider", uri.getAuthority());
        // The image is cached under the chosen date with the dashes removed: yyyy-MM-dd becomes
        // yyyyMMdd_calendar.jpg.
        File image = new File(main.getCacheDir(), calendar.chosenDate.replace("-", "") + "_calendar.jpg");
        assertEquals(image.getName(), uri.getLastPathSegment());
        try (FileInputStream in = new FileInputStream(image)) {
            // a JPEG starts with FF D8
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
        // the image's legend, as the share builds it: the short name on the badge, then name and times
        MultiTypeAdapter legend = new MultiTypeAdapter(calendar, calendar.shiftSettings, 3);
        ShiftViewHolder row = (ShiftViewHolder) legend.createViewHolder(new FrameLayout(main), 0);
        legend.bindViewHolder(row, 0);
        // nameView holds the short name, and shortNameView holds the name followed by the times in
        // parentheses.
        assertEquals("E", row.nameView.getText().toString());
        assertEquals("Early (6:00 AM - 2:00 PM)", row.shortNameView.getText().toString());
    }

    /**
     * Signs in and opens the calendar; the shift types are made meanwhile through the app's DAO,
     * as on the shift type screen, while the calendar is in the back.
     */
    static MainActivity openCalendar(String email, ShiftSetting... types) {
        // signIn returns the first activity, which serves as the context of the DAO below.
        Activity first = FreshInstall.signIn(email);
        ActivityController<MainActivity> calendar = SettingsTest.open(MainActivity.class);
        // Pausing and stopping puts the calendar in the back before the types are written.
        calendar.pause().stop();
        // Each type is written in its own transaction through ShiftSettingWriter.
        ShiftSettingDao dao = new ShiftSettingDao(first, 1);
        for (ShiftSetting type : types) {
            ((DatabaseAccessor) dao.accessor).runInTransaction(new ShiftSettingWriter(dao, type, 0));
        }
        // Restart and resume bring the calendar back to the front, and settle lets its pending
        // work finish before the activity is returned.
        calendar.restart().resume();
        Launcher.settle();
        return calendar.get();
    }

    /**
     * alarmMinuteBefore is the reminder lead in minutes; AlarmTest passes -1 for a shift without a
     * reminder and 1440 for one a day ahead.
     */
    static ShiftSetting type(String name, String shortName, String start, String end, int alarmMinuteBefore) {
        ShiftSetting type = new ShiftSetting();
        type.setName(name);
        type.setShortName(shortName);
        type.setStartTime(start);
        type.setEndTime(end);
        type.setColor(0xff2196f3);
        type.setAlarmMinuteBefore(alarmMinuteBefore);
        return type;
    }

    /** Taps the menu item and lets the app settle. */
    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        Launcher.settle();
    }

    /** yyyy-MM-dd of the given day of the month the calendar shows. */
    static String date(CalendarFragment calendar, int day) {
        // calendarView.month is zero-based, hence + 1: month 11 and day 1 give yyyy-12-01.
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.calendarView.year, calendar.calendarView.month + 1, day);
    }

    /** The cell of the given day of the month the calendar shows. */
    static DayViewHolder cell(CalendarFragment calendar, int day) {
        // The grid also shows days of the neighbouring months, so matching starts only at the
        // first cell that reads 1.
        RecyclerView grid = calendar.calendarView.recyclerView;
        boolean inMonth = false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            DayViewHolder holder = (DayViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            String number = holder.dayNumber.getText().toString();
            // inMonth stays true after the first "1". In a grid that begins with the previous
            // month's 30 and 31, asking for day 30 skips those cells and returns this month's
            // 30th.
            inMonth = inMonth || number.equals("1");
            if (inMonth && number.equals(String.valueOf(day))) {
                return holder;
            }
        }
        // This is also thrown when the day's cell is not among the grid's current children.
        throw new AssertionError("no cell for day " + day);
    }

    /** The text of a shown badge, or null when it is hidden. */
    static String badge(TextView badge) {
        // A badge that is not VISIBLE, whether invisible or gone, counts as hidden.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** Pages forward to the month of day and taps its cell. */
    static void selectDay(CalendarFragment calendar, Calendar day) {
        CalendarView view = calendar.calendarView;
        // Months compare as year * 12 + month. December of year Y is Y*12+11 and January of Y+1 is
        // Y*12+12, so that takes one page. Paging only goes forward; a day in an earlier month is
        // tapped in the month shown.
        while (view.year * 12 + view.month < day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH)) {
            page(calendar.nextButton);
        }
        tapDay(calendar, day.get(Calendar.DAY_OF_MONTH));
    }

    static void page(View button) {
        button.performClick();
        Launcher.settle();
    }

    static void tapDay(CalendarFragment calendar, int day) {
        // The click goes to the cell's dayContainer view.
        cell(calendar, day).dayContainer.performClick();
        Launcher.settle();
    }

    /** Taps a row of the shift picker of edit mode: 0 is the "X" cell, then the shift types. */
    static void pickType(CalendarFragment calendar, int row) {
        // Rows are the list's current child views, so the row must be on screen.
        calendar.listView.getChildAt(row).performClick();
        Launcher.settle();
    }

    /** Taps a day outside edit mode and opens the day screen the calendar starts. */
    static ShiftDayActivity openDay(MainActivity main, int day) {
        // Outside edit mode, the tap starts ShiftDayActivity, and PatternTest.open returns that
        // screen.
        tapDay(main.mainFragment, day);
        return PatternTest.open(main, ShiftDayActivity.class);
    }

    /** Types hours and minutes into the open time picker (keyboard input) and confirms it. */
    static void pickTime(FragmentActivity activity, String hours, String minutes) {
        // Settling first lets the dialog fragment tagged timePicker be shown.
        Launcher.settle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        View dialog = picker.getDialog().getWindow().getDecorView();
        // The mode button switches the material picker from the clock face to keyboard input.
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        Launcher.settle();
        // Both inputs hold an edit text with the same ID, so each one is looked up inside its own
        // container.
        EditText hour = dialog.findViewById(com.google.android.material.R.id.material_hour_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text);
        EditText minute = dialog.findViewById(com.google.android.material.R.id.material_minute_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text);
        hour.setText(hours);
        minute.setText(minutes);
        // OK hands the typed time back to the screen and closes the picker.
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        Launcher.settle();
    }

    /** The SHIFT_CALENDAR rows as "date scheduleId shortName note overTime wage", in order. */
    static List<String> rows() {
        SQLiteDatabase db = DatabaseManager.instance.database;
        List<String> rows = new ArrayList<>();
        // The inner join leaves out calendar rows whose shiftUid matches no SHIFT_SETTING uid.
        // Rows are ordered by date, then by scheduleId.
        try (Cursor c = db.rawQuery("select c.shiftDate, c.scheduleId, s.shortName, c.note, c.overTime, c.wage"
                + " from SHIFT_CALENDAR c join SHIFT_SETTING s on c.shiftUid = s.uid order by c.shiftDate, c.scheduleId", null)) {
            while (c.moveToNext()) {
                // A null note becomes "null" through string concatenation. overTime is read as an
                // int and wage as a float, so 12.5 prints "12.5" and no wage prints "0.0".
                rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4) + " " + c.getFloat(5));
            }
        }
        return rows;
    }
}
