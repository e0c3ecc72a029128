/*
 * Drives the shift-type screens end to end under Robolectric. A signed-in drawer opens the shift
 * list. Helpers open the add or edit activity from the menu or a row, fill it through its real
 * colour, time and alarm dialogs, and save. After each save the list controller is paused and
 * resumed so the fragment reloads, and the result is checked both on screen and in the
 * SHIFT_SETTING rows read back through the DAO. The first test runs add, edit, reorder and delete
 * in that order, each step using the rows the previous one left. The second test shows that an
 * empty required field blocks the save.
 */
package com.dormevo.melnobex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.melnobex.bean.ShiftSetting;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.data.db.DatabaseManager;
import app.melnobex.ui.ShiftListFragment;
import app.mimeza.ShiftSettingDao;
import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shift types (issue 10): the list of the drawer's shift item, the add and edit screen, the
 * reorder by drag and drop, and the delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftTypeTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void addEditReorderAndDeleteShiftTypes() {
        // The account has no shift types yet, so the list must start on its empty view.
        ActivityController<ShiftListActivity> list = openShiftList("shift.types@example.com");
        ShiftListFragment fragment = fragment(list);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());

        // Two new shift types.
        ShiftListAddActivity add = openAdd(list, -1);
        // Colour index 3 and wage "4.50" come back below as colors[3] and wage 4.5 in the stored
        // row's summary.
        fill(add, "Early", "E", 3, "4.50");
        pickTime(add, add.startTimeEdit, 6, 0);
        pickTime(add, add.endTimeEdit, 14, 30);
        // Alarm option 2 is stored as alarmMinuteBefore 5, as asserted below; the night shift
        // picks no alarm and stores -1.
        pickAlarm(add, 2);
        // With an alarm, the save asks for the notification permission and closes once it is answered.
        CalendarTest.menu(add, R.id.itemSave);
        // Until the permission request is answered the screen stays open; feeding request code 200
        // back with PERMISSION_GRANTED lets it finish.
        assertFalse(add.isFinishing());
        add.onRequestPermissionsResult(200, shadowOf(add).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(add.isFinishing());
        // Pausing and resuming the list makes the fragment reload the saved row, then pending work
        // is settled before the next screen opens.
        list.pause().resume();
        Launcher.settle();
        add = openAdd(list, -1);
        // An empty wage is stored as 0.0, and 22:00 to 06:00 is kept as given even though it
        // crosses midnight.
        fill(add, "Night", "N", 7, "");
        pickTime(add, add.startTimeEdit, 22, 0);
        pickTime(add, add.endTimeEdit, 6, 0);
        // No alarm here, so the plain save helper applies and the screen is expected to finish at
        // once.
        save(list, add);

        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        // The order follows creation: Early gets sequence 1 and Night sequence 2.
        assertEquals("Early,Night", names(fragment));
        List<ShiftSetting> rows = rows();
        ShiftSetting early = rows.get(0);
        ShiftSetting night = rows.get(1);
        // The picked colour index maps to the int at that position of the palette resource, and
        // that int is what the row stores.
        int[] colors = add.getResources().getIntArray(R.array.color_palette);
        assertEquals("E 06:00-14:30 alarm 5 wage 4.5 colour " + colors[3] + " seq 1",
                summary(early));
        assertEquals("N 22:00-06:00 alarm -1 wage 0.0 colour " + colors[7] + " seq 2",
                summary(night));
        // A saved row carries a positive updateVersion and a positive account id from the
        // signed-in account.
        assertTrue(early.getUpdateVersion() > 0 && early.getAccountId() > 0);

        // Edit the first from its row: a new name and time, and a new updateVersion.
        add = openAdd(list, 0);
        assertEquals("Early", add.nameEdit.getText().toString());
        add.nameEdit.setText("Morning");
        pickTime(add, add.endTimeEdit, 15, 0);
        // The shift has an alarm: the save asks for exact alarms in the system settings first,
        // then for the notification permission, and closes once that is answered.
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(add).getNextStartedActivity().getAction());
        assertFalse(add.isFinishing());
        // Once exact alarms are allowed, the second save moves on to asking for
        // POST_NOTIFICATIONS.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertFalse(add.isFinishing());
        String[] asked = shadowOf(add).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);
        add.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(add.isFinishing());
        list.pause().resume();
        Launcher.settle();
        ShiftSetting morning = rows().get(0);
        // The edit keeps the uid, so the same row is updated rather than a new one added, and its
        // updateVersion changes.
        assertEquals(early.getUid(), morning.getUid());
        assertEquals("Morning 06:00-15:00", morning.getName() + " " + morning.getStartTime() + "-"
                + morning.getEndTime());
        assertNotEquals(early.getUpdateVersion(), morning.getUpdateVersion());

        // Drag the second row onto the first: the new order is saved.
        drag(fragment.listView, 1, 0);
        assertEquals("Night,Morning", names(fragment));
        rows = rows();
        assertEquals("Night 1 Morning 2", rows.get(0).getName() + " " + rows.get(0).getSequence()
                + " " + rows.get(1).getName() + " " + rows.get(1).getSequence());
        assertNotEquals(night.getUpdateVersion(), rows.get(0).getUpdateVersion());

        // Delete the night shift after the confirmation.
        add = openAdd(list, 0);
        shadowOf(add).clickMenuItem(R.id.itemDelete);
        AlertDialog confirm = HolidayTest.latestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertTrue(add.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(add).getResultCode());
        list.pause().resume();
        Launcher.settle();
        assertEquals("Morning", names(fragment));
        assertEquals(1, rows().size());
        // A delete leaves a tombstone in TABLE_DELETE_VERSION keyed by table name and the deleted
        // uid, with a positive updateVersion; try-with-resources closes the cursor.
        try (Cursor tombstone = DatabaseManager.instance.database.rawQuery(
                "select updateVersion from TABLE_DELETE_VERSION where tableName=? and uid=?",
                new String[]{"SHIFT_SETTING", night.getUid()})) {
            assertTrue(tombstone.moveToFirst());
            assertTrue(tombstone.getLong(0) > 0);
        }

        // The drawer's shift alarm screen lists the same shift types and checks its own item.
        BaseDrawerActivity main = (BaseDrawerActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
        ShiftAlarmActivity alarms = (ShiftAlarmActivity) Launcher.open(main, R.id.menuShiftAlarm);
        assertTrue(alarms.navigationView.getMenu().findItem(R.id.menuShiftAlarm).isChecked());
        assertEquals("Morning", names((ShiftListFragment) alarms.getSupportFragmentManager()
                .findFragmentById(R.id.realtabcontent)));
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSaved() {
        ActivityController<ShiftListActivity> list = openShiftList("shift.types.empty@example.com");
        ShiftListAddActivity add = openAdd(list, -1);
        String errorEmpty = add.getString(R.string.errorEmpty);
        // With every field empty the name layout carries the error; once a name is typed, the next
        // save flags the short name, and the screen stays open throughout.
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(errorEmpty, String.valueOf(add.nameLayout.getError()));
        add.nameEdit.setText("Late");
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(errorEmpty, String.valueOf(add.shortNameLayout.getError()));
        assertFalse(add.isFinishing());

        // A shift type without a start or an end time (as another device may have stored it).
        ShiftSetting bean = new ShiftSetting();
        bean.setName("Late");
        bean.setShortName("L");
        bean.setEndTime("22:00");
        add = Robolectric.buildActivity(ShiftListAddActivity.class,
                new Intent(list.get(), ShiftListAddActivity.class).putExtra("bean", bean)).setup().get();
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(errorEmpty, String.valueOf(add.startTimeLayout.getError()));
        // The same bean is reused with a start but no end, so this time the end layout must carry
        // the error.
        bean.setStartTime("14:00");
        bean.setEndTime(null);
        add = Robolectric.buildActivity(ShiftListAddActivity.class,
                new Intent(list.get(), ShiftListAddActivity.class).putExtra("bean", bean)).setup().get();
        shadowOf(add).clickMenuItem(R.id.itemSave);
        assertEquals(errorEmpty, String.valueOf(add.endTimeLayout.getError()));
        assertFalse(add.isFinishing());

        // Settling first lets any queued write finish, so the empty table shows that nothing was
        // saved.
        Launcher.settle();
        assertTrue(rows().isEmpty());
    }

    /** Signs in and opens the shift list from the drawer. */
    private static ActivityController<ShiftListActivity> openShiftList(String email) {
        // After sign-in the drawer item starts the list by an intent; that intent is taken and
        // built into a fully set-up controller, then settled so the first load is done.
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn(email);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menuShiftList));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ShiftListActivity> list =
                Robolectric.buildActivity(ShiftListActivity.class, intent).setup();
        Launcher.settle();
        return list;
    }

    private static ShiftListFragment fragment(ActivityController<ShiftListActivity> list) {
        // The list fragment sits in the frameContent container of ShiftListActivity.
        return (ShiftListFragment) list.get().getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    /** Opens the add screen from the menu (row -1) or the edit screen of a row by a tap. */
    private static ShiftListAddActivity openAdd(ActivityController<ShiftListActivity> list, int row) {
        // A negative row means the menu's add item; otherwise the row at that index of the
        // fragment's ListView is tapped. Either way PatternTest.open picks up the activity that
        // was started.
        if (row < 0) {
            shadowOf(list.get()).clickMenuItem(R.id.itemAdd);
        } else {
            ListView view = fragment(list).listView;
            shadowOf(view).performItemClick(row);
        }
        return PatternTest.open(list.get(), ShiftListAddActivity.class);
    }

    /** Types name, short name and wage and picks the colour at colour in the colour picker. */
    private static void fill(ShiftListAddActivity add, String name, String shortName, int colour, String wage) {
        add.nameEdit.setText(name);
        add.shortNameEdit.setText(shortName);
        add.wageEdit.setText(wage);
        // The end icon of the name field opens the colour dialog; tapping the cell at that adapter
        // position picks the colour and must close the dialog.
        add.nameLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        RecyclerView grid = HolidayTest.first(HolidayTest.latestDialog(), RecyclerView.class);
        grid.findViewHolderForAdapterPosition(colour).itemView.performClick();
        assertFalse(HolidayTest.latestDialog().isShowing());
    }

    /** Taps a time field and sets the time in the time picker it opens. */
    private static void pickTime(ShiftListAddActivity add, View field, int hour, int minute) {
        // Both preferences are set before the tap so the picker opens with hour and minute text
        // fields, which the lookups below need.
        PreferenceManager.getDefaultSharedPreferences(add).edit().putBoolean("prefTimeFormat", true)
                .putBoolean("prefInputTimePickerStyle", true).apply();
        field.performClick();
        Launcher.settle();
        MaterialTimePicker picker = (MaterialTimePicker) add.getSupportFragmentManager().findFragmentByTag("timePicker");
        View window = picker.requireDialog().getWindow().getDecorView();
        EditText hourField = window.findViewById(com.google.android.material.R.id.material_hour_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text);
        EditText minuteField = window.findViewById(com.google.android.material.R.id.material_minute_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text);
        hourField.setText(String.valueOf(hour));
        minuteField.setText(String.valueOf(minute));
        // Checks that the picker took the typed values, e.g. 14:30 gives 870 minutes on both
        // sides.
        assertEquals(hour * 60 + minute, picker.getHour() * 60 + picker.getMinute());
        picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        Launcher.settle();
    }

    /** Taps the alarm field and the option at index. */
    private static void pickAlarm(ShiftListAddActivity add, int index) {
        // The alarm field opens a list dialog; after the tap the field must show the label at the
        // same index.
        add.alarmEdit.performClick();
        AlertDialog dialog = HolidayTest.latestDialog();
        shadowOf(dialog.getListView()).performItemClick(index);
        Launcher.settle();
        assertEquals(add.alarmLabels[index], add.alarmEdit.getText().toString());
    }

    /** Saves and returns to the list, which reloads on resume. */
    private static void save(ActivityController<ShiftListActivity> list, ShiftListAddActivity add) {
        CalendarTest.menu(add, R.id.itemSave);
        assertTrue(add.isFinishing());
        list.pause().resume();
        Launcher.settle();
    }

    /** Holds the row from by a long press and releases it over the row to. */
    private static void drag(ListView view, int from, int to) {
        // getChildAt counts visible children, which matches the positions here because the few
        // rows all fit from the top.
        View held = view.getChildAt(from);
        // The long press starts the drag; an ACTION_UP one pixel inside the target row's top-left
        // corner drops it there, and settling lets the new order be saved.
        view.getOnItemLongClickListener().onItemLongClick(view, held, from, view.getItemIdAtPosition(from));
        View target = view.getChildAt(to);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                target.getLeft() + 1, target.getTop() + 1, 0);
        view.onTouchEvent(up);
        up.recycle();
        Launcher.settle();
    }

    private static String names(ShiftListFragment fragment) {
        StringBuilder names = new StringBuilder();
        // Joins the adapter's names with commas, e.g. "Early,Night", or gives "" for an empty
        // list.
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.append(i > 0 ? "," : "").append(((ShiftSetting) fragment.adapter.getItem(i)).getName());
        }
        return names.toString();
    }

    /** The SHIFT_SETTING rows in sequence order, as the app reads them. */
    private static List<ShiftSetting> rows() {
        List<ShiftSetting> rows = new ArrayList<>();
        // The DAO's untyped list is copied into ShiftSetting objects so the tests can index and
        // read them.
        for (Object row : new ShiftSettingDao(RuntimeEnvironment.getApplication(), 1).getList()) {
            rows.add((ShiftSetting) row);
        }
        return rows;
    }

    private static String summary(ShiftSetting s) {
        // Gives e.g. "E 06:00-14:30 alarm 5 wage 4.5 colour <int> seq 1"; the float wage prints as
        // 4.5 rather than "4.50".
        return s.getShortName() + " " + s.getStartTime() + "-" + s.getEndTime() + " alarm "
                + s.getAlarmMinuteBefore() + " wage " + s.getWage() + " colour " + s.getColor()
                + " seq " + s.getSequence();
    }
}
