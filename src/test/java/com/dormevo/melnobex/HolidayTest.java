/*
 * Exercises the holiday screen with the US calendar chosen: importing the server's holiday file,
 * adding, editing and deleting through dialogs, moving between year pages, and checking that the
 * month calendar marks exactly the days that have holidays. Results are read back from the app's
 * open database through DatabaseManager.instance, joining HOLIDAY_DETAIL to HOLIDAY_MASTER for
 * this year, rather than only from the list views. Dialogs are taken as the latest dialog after
 * settling, and views inside them are found by a breadth-first walk of the window's view tree. One
 * case writes a version-2 database file before sign-in so that the app's upgrade path runs and
 * must record the holiday tables in TABLE_VERSION.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.sync.bean.HolidayDetailSync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import app.calendar.DayClickListener;
import app.calendar.DayViewHolder;
import app.data.db.DatabaseManager;
import app.melnobex.ui.HolidayListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holidays per year (issue 14): HolidayActivity's year pages, the detail dialog, the import, the calendar's marks. */
@RunWith(RobolectricTestRunner.class)
public class HolidayTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    /**
     * The year the import, the pages and the database queries are all checked against, taken from
     * the device clock.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void importAddEditDeleteShowOnTheCalendar() {
        HolidayActivity holidays = openHolidays("holiday.year@gmail.com");
        CalendarTest.menu(holidays, R.id.menuImportHoliday);
        assertEquals(holidays.getString(R.string.msgAddSuccess), ShadowToast.getTextOfLatestToast());
        // the stand-in server's US file: five fixed-date holidays, named and dated in this year
        assertEquals(1, count("select * from HOLIDAY_MASTER where country = 'US' and year = ?", "" + YEAR));
        // The query sorts by startDate, so the five imported holidays come back in date order.
        assertEquals(List.of(YEAR + "-01-01 New Year's Day", YEAR + "-06-19 Juneteenth National Independence Day",
                YEAR + "-07-04 Independence Day", YEAR + "-11-11 Veterans Day", YEAR + "-12-25 Christmas Day"), details());
        assertEquals(5, page(holidays).listView.getAdapter().getCount());
        // With holidays present, the page's title view is hidden.
        assertEquals(View.GONE, page(holidays).titleView.getVisibility());

        // add by hand: the dialog opens on today's date
        String today = PatternTest.date(Calendar.getInstance(), 0);
        shadowOf(holidays).clickMenuItem(R.id.menuAddHoliday);
        // latestDialog settles first, so the dialog's buttons already have their actions when they
        // are clicked.
        AlertDialog add = latestDialog();
        // The first EditText in the dialog, breadth first, is taken as the name field.
        first(add, EditText.class).setText("Team Day");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        // A new holiday is dated today, in the same date form as the stored startDate.
        assertTrue(details().contains(today + " Team Day"));

        // edit it: a new name and another day of this month
        Calendar other = Calendar.getInstance();
        // Uses the 1st, or the 2nd when today is the 1st, so the new date differs from today but
        // stays in this month and year and so on this year's page.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        AlertDialog edit = tap(holidays, today + " Team Day");
        first(edit, EditText.class).setText("Team Night");
        // The date field is the TextView showing today's date; clicking it opens a
        // DatePickerDialog, which becomes the latest dialog.
        first(edit, TextView.class, t -> t.getText().toString().equals(today)).performClick();
        DatePickerDialog picker = latestDialog();
        // Calendar months and DatePickerDialog months are both zero-based, so the month is passed
        // as read.
        picker.updateDate(other.get(Calendar.YEAR), other.get(Calendar.MONTH), other.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        // The edit dialog saves only when its own OK is pressed, after the picker has closed.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertTrue(details().contains(PatternTest.date(other, 0) + " Team Night"));
        assertFalse(details().contains(today + " Team Day"));

        // delete another: the dialog's delete button
        AlertDialog delete = tap(holidays, YEAR + "-07-04 Independence Day");
        delete.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Launcher.settle();
        assertFalse(details().contains(YEAR + "-07-04 Independence Day"));
        // Five rows remain: four imported holidays plus the edited one, so the delete removed
        // exactly one row.
        assertEquals(5, details().size());
        assertEquals(5, page(holidays).listView.getAdapter().getCount());

        // the calendar marks this month's holiday days, and only those
        MainActivity main = SettingsTest.open(MainActivity.class).get();
        Set<String> marked = new TreeSet<>();
        Set<String> expected = new TreeSet<>();
        RecyclerView grid = main.mainFragment.calendarView.recyclerView;
        // Only cells laid out as children are visited, so the check covers the grid as shown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            DayViewHolder cell = (DayViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            // Each cell's date is read from its click listener's dateText, which is matched
            // against the start of details() strings.
            String day = ((DayClickListener) shadowOf(cell.dayContainer).getOnClickListener()).dateText;
            // A cell counts as marked when its selection marker is visible.
            if (cell.selectionMarker.getVisibility() == View.VISIBLE) {
                marked.add(day);
            }
            // A day is expected to be marked if any of this year's holidays starts on it.
            for (String detail : details()) {
                if (detail.startsWith(day)) {
                    expected.add(day);
                }
            }
        }
        // Checked first so that the test cannot pass with both sets empty; the edited holiday is
        // surely in this month.
        assertTrue(marked.contains(PatternTest.date(other, 0)));
        assertEquals(expected, marked);
    }

    @Test
    public void yearPagesMoveByTheMenuAndShowTheEmptyView() {
        HolidayActivity holidays = openHolidays("holiday.pages@gmail.com");
        HolidayListFragment thisYear = page(holidays);
        assertEquals("" + YEAR, ((TextView) thisYear.getView().findViewById(R.id.yearLabel)).getText().toString());
        // A page with no holidays shows its title view as the empty state.
        assertEquals(View.VISIBLE, thisYear.titleView.getVisibility());

        CalendarTest.menu(holidays, R.id.menu_next);
        assertEquals("" + (YEAR + 1), ((TextView) page(holidays).getView().findViewById(R.id.yearLabel)).getText().toString());
        // The import item is visible on next year's page.
        assertTrue(shadowOf(holidays).getOptionsMenu().findItem(R.id.menuImportHoliday).isVisible());

        // Two steps back, one by clickMenuItem and one by CalendarTest.menu, go from next year to
        // this year to last year.
        shadowOf(holidays).clickMenuItem(R.id.menu_prev);
        CalendarTest.menu(holidays, R.id.menu_prev);
        assertEquals("" + (YEAR - 1), ((TextView) page(holidays).getView().findViewById(R.id.yearLabel)).getText().toString());
        Menu menu = shadowOf(holidays).getOptionsMenu();
        // On last year's page the import item is hidden.
        assertFalse(menu.findItem(R.id.menuImportHoliday).isVisible());
    }

    @Test
    public void anInstallFromBeforeHolidaysRecordsItsImportForTheSync() {
        // the database of version 2, before the holiday tables; the app's first use upgrades it
        File file = RuntimeEnvironment.getApplication().getDatabasePath("melnobex.db");
        file.getParentFile().mkdirs();
        // Only the non-holiday tables of version 2 exist in this file; setVersion(2) makes the
        // app's open of melnobex.db run its upgrade from 2.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE TABLE_DELETE_VERSION (tableName text, uid text, updateVersion integer, PRIMARY KEY (tableName, uid))");
            old.execSQL("CREATE TABLE TABLE_VERSION (tableName text primary key, updateVersion integer)");
            old.execSQL("INSERT INTO TABLE_VERSION VALUES ('SHIFT_CALENDAR',0),('SHIFT_SETTING',0),('SHIFT_PATTERN',0),('PREFERENCE',0)");
            old.execSQL("CREATE TABLE PREFERENCE (accountId integer, uid text, keyName text, keyValue text, type integer, updateVersion integer, PRIMARY KEY (accountId, uid))");
            old.execSQL("CREATE TABLE SHIFT_CALENDAR (accountId integer, uid text, shiftUid text, scheduleId integer, shiftDate text, updateVersion integer, PRIMARY KEY (accountId, uid))");
            old.execSQL("CREATE TABLE SHIFT_SETTING (accountId integer, uid text, alarmUid text, name text, shortName text, color text, startTime text, endTime text,"
                    + " sequence integer, alarmMinuteBefore integer default -1, updateVersion integer, PRIMARY KEY (accountId, uid))");
            old.execSQL("CREATE TABLE SHIFT_PATTERN (accountId integer, uid text, name text, shiftUids text, updateVersion integer, PRIMARY KEY (accountId, uid))");
            old.setVersion(2);
        }
        HolidayActivity holidays = openHolidays("holiday.upgrade@gmail.com");
        CalendarTest.menu(holidays, R.id.menuImportHoliday);
        assertEquals(5, details().size());
        for (String table : new String[]{"HOLIDAY_MASTER", "HOLIDAY_DETAIL"}) {
            // For each holiday table, TABLE_VERSION must hold that table's row with updateVersion
            // equal to the table's highest row version, so a sync sees the import; an empty table
            // gives a null max, no row and a failed count.
            assertEquals(1, count("select * from TABLE_VERSION where updateVersion = (select max(updateVersion) from " + table + ") and tableName = ?", table));
        }
    }

    /** Signs in, turns holidays on (the settings' holiday calendar: US) and opens the screen as the settings do. */
    private static HolidayActivity openHolidays(String email) {
        Activity main = FreshInstall.signIn(email);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("prefChooseHoliday", "US").commit();
        return SettingsTest.open(HolidayActivity.class).get();
    }

    /** The year page in front. */
    private static HolidayListFragment page(HolidayActivity holidays) {
        // Asks the pager's adapter for the fragment at the current position.
        return (HolidayListFragment) holidays.pagerAdapter.instantiateItem(holidays.pager, holidays.pager.getCurrentItem());
    }

    /** Taps the row of the holiday ("date name") on the page in front and returns the dialog it opens. */
    private static AlertDialog tap(HolidayActivity holidays, String holiday) {
        HolidayListFragment page = page(holidays);
        // Rows are matched by their adapter item's startDate and name rather than by the text
        // shown.
        int row = 0;
        while (!holiday.equals(((HolidayDetailSync) page.listView.getItemAtPosition(row)).getStartDate() + " "
                + ((HolidayDetailSync) page.listView.getItemAtPosition(row)).getName())) {
            row++;
        }
        // The child at the same index is passed as the clicked view, which lines up with the
        // adapter position while the list is at its top.
        page.listView.performItemClick(page.listView.getChildAt(row), row, row);
        return latestDialog();
    }

    /** The dialog shown last, once its show listener (which sets the button actions) has run. */
    static <T extends Dialog> T latestDialog() {
        Launcher.settle();
        // Cast without a check to whatever dialog type the caller assigns it to; a wrong type
        // fails at that assignment.
        return (T) ShadowDialog.getLatestDialog();
    }

    /** This year's holidays of the US master, "date name", in date order. */
    private static List<String> details() {
        List<String> out = new ArrayList<>();
        // The date and name of each detail row whose master is the US calendar for this year.
        try (Cursor cursor = DatabaseManager.instance.database.rawQuery("select d.startDate, d.name from HOLIDAY_DETAIL d"
                + " join HOLIDAY_MASTER m on d.calendarUid = m.uid where m.country = 'US' and m.year = ? order by d.startDate",
                new String[] {"" + YEAR})) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        }
        return out;
    }

    private static int count(String sql, String... args) {
        try (Cursor cursor = DatabaseManager.instance.database.rawQuery(sql, args)) {
            // The number of rows the query returns; the cursor is closed by try-with-resources.
            return cursor.getCount();
        }
    }

    /** The first view of the type in the dialog, breadth first. */
    static <T extends View> T first(Dialog dialog, Class<T> type) {
        return first(dialog, type, v -> true);
    }

    /**
     * Walks the decor view's tree breadth first and returns the first view of the type that passes
     * the test, so a view nearer the root wins over a deeper one.
     */
    private static <T extends View> T first(Dialog dialog, Class<T> type, Predicate<T> test) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (type.isInstance(view) && test.test(type.cast(view))) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Nothing matched anywhere in the tree, which fails the test with the name of the type
        // asked for.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
