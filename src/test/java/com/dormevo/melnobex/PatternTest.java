/*
 * Checks shift patterns end to end through Robolectric screens and the app's SQLite database.
 * Shift types are written through the settings DAO, and a pattern is built by tapping the picker
 * grid, then saved, edited, repeated over a date range from the calendar's repeat screen, and
 * deleted. Each step builds the next screen from the intent its caller started (open), taps rows
 * with real touch events (tap), and lets the main looper and AsyncTask pool settle before
 * asserting. Results are read back from the screens' text, from the DAO, and by querying
 * SHIFT_CALENDAR and TABLE_DELETE_VERSION through DatabaseManager.instance.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.data.db.DatabaseAccessor;
import app.data.db.DatabaseManager;
import app.melnobex.ui.ShiftSummaryFragment;
import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;
import app.picker.DateRangePickerDialog;
import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shift patterns and repeating one over dates (issue 11): the pattern list of the drawer, the
 * pattern edit screen, and the calendar's repeat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /**
     * The first test expects no pattern at its start and exactly one after saving, so it relies on
     * the starting state this rule gives each test.
     */
    @Rule
    public final FreshInstall app = new FreshInstall();

    /**
     * Follows one pattern through its whole life. The asserts in each step depend on rows written
     * by the steps before it, so the steps cannot be reordered or run alone.
     */
    @Test
    public void repeatAPatternOfTwoShiftsAndADayOffOverSevenDays() {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("patterns@example.com");
        // The uids are read back from these same objects to match the pattern's uid list and the
        // calendar rows, and the short names are what shiftOn reports.
        ShiftSetting early = addShiftType("Early", "EAR");
        ShiftSetting late = addShiftType("Late", "LAT");

        // A new pattern: early, late, a day off.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menuShiftPattern));
        // The drawer selection only records an intent on main's shadow. Building the list screen
        // from it by hand keeps a controller, so the list can later be paused and resumed to
        // reload.
        ActivityController<ShiftPatternActivity> list = Robolectric.buildActivity(ShiftPatternActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Launcher.settle();
        ShiftSummaryFragment fragment = (ShiftSummaryFragment) list.get().getSupportFragmentManager()
                .findFragmentById(R.id.frameContent);
        // No pattern exists yet, so the list fragment shows its empty view.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        shadowOf(list.get()).clickMenuItem(R.id.itemAdd);
        ShiftPatternAddActivity add = open(list.get(), ShiftPatternAddActivity.class);
        add.nameEdit.setText("Two and one");
        // The picker row: the back cell, the day off, then the shift types in order.
        tap(add.shiftGrid, 2);
        tap(add.shiftGrid, 3);
        tap(add.shiftGrid, 1);
        // One entry per tap, in tap order.
        assertEquals(3, add.selectedGrid.getAdapter().getItemCount());
        CalendarTest.menu(add, R.id.itemSave);
        assertTrue(add.isFinishing());
        // Built with 0, the DAO lists patterns, which are cast below; addShiftType uses 1 for
        // shift types.
        List<?> patterns = new ShiftSettingDao(add, 0).getList();
        ShiftPattern pattern = (ShiftPattern) patterns.get(0);
        assertEquals(1, patterns.size());
        // Three picks give three fields, each closed by a comma. The day off's field is empty, so
        // the list ends in a bare comma after Late's uid.
        assertEquals(early.getUid() + "," + late.getUid() + ",", pattern.getShiftUids());

        // Listed, and a tap opens it for editing.
        list.pause().resume();
        Launcher.settle();
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertTrue(Launcher.describe(list.get()).contains("Two and one"));
        // Tapping the only row opens the edit screen loaded with that pattern's name and three
        // shifts.
        tap(fragment.recyclerView, 0);
        ShiftPatternAddActivity edit = open(list.get(), ShiftPatternAddActivity.class);
        assertEquals("Two and one", edit.nameEdit.getText().toString());
        assertEquals(3, edit.selectedShifts.size());
        edit.nameEdit.setText("Early, late, off");
        shadowOf(edit).clickMenuItem(R.id.itemSave);
        assertTrue(edit.isFinishing());
        ShiftPattern edited = (ShiftPattern) new ShiftSettingDao(edit, 0).getList().get(0);
        // Renaming keeps the uid list unchanged while the update version moves on.
        assertEquals("Early, late, off " + pattern.getShiftUids(), edited.getName() + " " + edited.getShiftUids());
        assertTrue(edited.getUpdateVersion() != pattern.getUpdateVersion());

        // Repeat it from the calendar over seven days from today, as the second shift.
        ActivityController<MainActivity> calendar = Robolectric.buildActivity(MainActivity.class).setup();
        main = calendar.get();
        Calendar day = Calendar.getInstance();
        String first = date(day, 0);
        // A shift already on the third day goes: the pattern has a day off there.
        ShiftCalendar old = new ShiftCalendar();
        old.setScheduleId(1);
        old.setShiftDate(date(day, 2));
        old.setShiftUid(early.getUid());
        new DatabaseAccessor().getShiftDao().insertShiftCalendar(old);
        ShiftRepeatActivity repeat = openRepeat(main);
        // The calendar stays paused while the repeat screen is in front, so it redraws only once
        // the result is delivered and it resumes.
        calendar.pause();
        // Picks the single saved pattern.
        tap(repeat.shiftListView, 0);
        repeat.findViewById(R.id.repeatMonth).performClick();
        repeat.dateRangeLayout.performClick();
        Launcher.settle();
        DateRangePickerDialog picker = (DateRangePickerDialog) repeat.getFragmentManager()
                .findFragmentByTag("DatePickerDialog");
        // A start of today and an end six days later make an inclusive range of seven days.
        picker.startDayPicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Calendar last = (Calendar) day.clone();
        last.add(Calendar.DAY_OF_MONTH, 6);
        picker.endDayPicker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        // The screen keeps both ends as yyyy-MM-dd strings, the same form date() gives.
        assertEquals(first + " " + date(day, 6), repeat.startDate + " " + repeat.endDate);
        // Done opens a dialog; pressing its positive button completes the repeat, after which the
        // screen finishes with RESULT_OK.
        shadowOf(repeat).clickMenuItem(R.id.menuDone);
        androidx.appcompat.app.AlertDialog name = HolidayTest.latestDialog();
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertTrue(repeat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(repeat).getResultCode());
        // Before the result reaches it, the paused calendar still shows no Early shift.
        assertFalse(Launcher.describe(main).contains("EAR"));
        // The repeat screen was built by hand, so its result is handed to the calendar explicitly,
        // with the intent it was started with.
        shadowOf(main).receiveResult(repeat.getIntent(), Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        calendar.resume();
        Launcher.settle();
        assertTrue(Launcher.describe(main).contains("EAR"));

        // Eight days, one more than the range. With the cycle Early, Late, off: day 0 is EAR, 1
        // LAT, 2 off (the old row replaced), 3 EAR, 4 LAT, 5 off, 6 EAR, and day 7 lies past the
        // end, so it has no row.
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            days.append(shiftOn(date(day, i), early, late)).append(' ');
        }
        assertEquals("EAR LAT - EAR LAT - EAR - ", days.toString());

        // Delete the pattern from its edit screen: the row goes, with its tombstone.
        list.pause().resume();
        Launcher.settle();
        tap(fragment.recyclerView, 0);
        edit = open(list.get(), ShiftPatternAddActivity.class);
        shadowOf(edit).clickMenuItem(R.id.itemDelete);
        ((androidx.appcompat.app.AlertDialog) HolidayTest.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertTrue(edit.isFinishing());
        // The pattern list is empty again after the delete dialog's positive button.
        assertTrue(new ShiftSettingDao(edit, 0).getList().isEmpty());
        // Deleting leaves a row in TABLE_DELETE_VERSION naming the table and the pattern's uid;
        // exactly one is expected.
        try (Cursor tombstone = DatabaseManager.instance.database.rawQuery(
                "select uid from TABLE_DELETE_VERSION where tableName=? and uid=?",
                new String[]{"SHIFT_PATTERN", pattern.getUid()})) {
            assertEquals(1, tombstone.getCount());
        }
    }

    /**
     * Walks the guards. With no shift type, the repeat screen warns, finishes and opens the
     * pattern list instead. A pattern without a name shows an error and stays open. With a pattern
     * saved but none chosen, Done warns and keeps the repeat screen open.
     */
    @Test
    public void theScreensMarkWhatIsMissing() {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("patterns.missing@example.com");
        ShiftRepeatActivity repeat = openRepeat(main);
        assertEquals(repeat.getString(R.string.warningShiftRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(repeat.isFinishing());
        assertEquals(ShiftPatternActivity.class.getName(),
                shadowOf(repeat).getNextStartedActivity().getComponent().getClassName());

        addShiftType("Early", "E");
        Intent intent = new Intent(main, ShiftPatternAddActivity.class);
        ShiftPatternAddActivity add = Robolectric.buildActivity(ShiftPatternAddActivity.class, intent).setup().get();
        // Position 2 is the first shift type, the only one here.
        tap(add.shiftGrid, 2);
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(add.getString(R.string.errorEmpty), String.valueOf(add.nameLayout.getError()));
        assertFalse(add.isFinishing());
        add.nameEdit.setText("Early only");
        CalendarTest.menu(add, R.id.itemSave);

        // A pattern now exists, so the repeat screen stays open until Done is pressed with none
        // chosen.
        repeat = openRepeat(main);
        shadowOf(repeat).clickMenuItem(R.id.menuDone);
        assertEquals(repeat.getString(R.string.warningRepeatShift), ShadowToast.getTextOfLatestToast());
        assertFalse(repeat.isFinishing());
    }

    /** A shift type saved as the add screen saves it. */
    private static ShiftSetting addShiftType(String name, String shortName) {
        // Type 1 selects shift types in this DAO. The writer runs on the DAO's task runner, and
        // the same object is returned so the caller can read its uid and short name.
        ShiftSettingDao dao = new ShiftSettingDao(RuntimeEnvironment.getApplication(), 1);
        ShiftSetting setting = new ShiftSetting();
        setting.setName(name);
        setting.setShortName(shortName);
        setting.setColor(0xff3366cc);
        setting.setStartTime("08:00");
        setting.setEndTime("16:00");
        dao.taskRunner.execute(new ShiftSettingWriter(dao, setting, 0));
        return setting;
    }

    /** The calendar's repeat action, and the screen it opens. */
    private static ShiftRepeatActivity openRepeat(Activity main) {
        shadowOf(main).clickMenuItem(R.id.action_repeat);
        return open(main, ShiftRepeatActivity.class);
    }

    /** Builds the activity from opened last, which must be of the type, and lets it settle. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so each started screen is built only once. With
        // no started activity the intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Launcher.settle();
        return activity;
    }

    /** A finger down and up on the item at position. */
    private static void tap(RecyclerView view, int position) {
        // The item must be laid out: findViewByPosition gives null for a position not on screen,
        // and the next line would then throw.
        View item = view.getLayoutManager().findViewByPosition(position);
        // Touches the centre of the item in the RecyclerView's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // A down and an up at one point, 50 ms apart, read as a tap rather than a drag or a long
        // press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Events go back to the pool once dispatched.
        down.recycle();
        up.recycle();
        Launcher.settle();
    }

    /** yyyy-MM-dd of the day plusDays after start. */
    static String date(Calendar start, int plusDays) {
        // Works on a clone, so the caller's Calendar is left unchanged. Adding days rolls over
        // months and years: for example, 30 January plus 2 gives 1 February.
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        // Locale.US keeps the digits ASCII, so the strings compare equal to the screen's dates.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** The short name of the second-shift row on date, "-" when there is none. */
    private static String shiftOn(String date, ShiftSetting... types) {
        // Only schedule 1 is read, the schedule the test's repeat and its old row use.
        try (Cursor row = DatabaseManager.instance.database.rawQuery(
                "select shiftUid from SHIFT_CALENDAR where scheduleId=1 and shiftDate=?", new String[]{date})) {
            // A day with no row gives "-".
            if (!row.moveToFirst()) {
                return "-";
            }
            // More than one row on one day fails the test.
            assertEquals(1, row.getCount());
            for (ShiftSetting type : types) {
                if (type.getUid().equals(row.getString(0))) {
                    return type.getShortName();
                }
            }
            // A uid that matches none of the given types gives "?".
            return "?";
        }
    }
}
