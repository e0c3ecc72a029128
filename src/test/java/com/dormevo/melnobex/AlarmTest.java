/*
 * Robolectric tests of shift reminders. Each test calls assign to sign in, set the alarm
 * preferences and put shift types on the calendar from tomorrow on. It then reads the single alarm
 * through ShadowAlarmManager, fires it, and checks the notification, its channel and its actions.
 * at gives the expected trigger times, single requires exactly one scheduled alarm, and action
 * finds a notification button by its title. Launcher.settle follows each click, fire or intent
 * send, so the app's queued work has run before the next assertion.
 */
package com.dormevo.melnobex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import app.melnobex.ui.CalendarFragment;
import com.dormevo.melnobex.bean.ShiftSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shift alarms and their notification (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void alarmBeforeTomorrowsShiftNotifiesSnoozesAndIsDone() throws Exception {
        // Snooze duration is 10. The Day shift starts at 12:00 with a reminder 30 minutes before,
        // so the expected alarm is tomorrow at 11:30.
        MainActivity main = assign("b.alarm@example.com", 10, CalendarTest.type("Day", "D", "12:00", "20:00", 30));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        long trigger = at(1, 11, 30);
        ScheduledAlarm alarm = single(alarms);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(trigger, alarm.triggerAtTime);
        // The alarm must be an exact RTC_WAKEUP alarm; assign allows exact alarms before the
        // calendar opens.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());

        shadowOf(alarms).fireAlarm(alarm);
        Launcher.settle();
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // The expected channel ID ends in the 7 that assign stores as prefAlarmChannelId.
        assertEquals("wno_melnobex_7", reminder.getChannelId());
        assertNotNull(notifications.getNotificationChannel("wno_melnobex_7"));
        // The reminder's RemoteViews are inflated under a throwaway FrameLayout so that its name
        // and time fields can be read as TextViews.
        View content = reminder.contentView.apply(main, new FrameLayout(main));
        assertEquals("Day", ((TextView) content.findViewById(R.id.txtName)).getText().toString());
        assertEquals("12:00 PM", ((TextView) content.findViewById(R.id.txtMessage)).getText().toString());

        // snooze: the reminder goes and comes back after the snooze duration (10 minutes)
        long before = System.currentTimeMillis() / 60000 * 60000;
        action(reminder, main.getString(R.string.snooze)).actionIntent.send();
        Launcher.settle();
        long after = System.currentTimeMillis() / 60000 * 60000;
        // Sending the snooze action clears the reminder from the notification list.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        ScheduledAlarm snoozed = single(alarms);
        // Both bounds are floored to the minute. If now is 10:04:37, before is 10:04:00, and a
        // 10-minute snooze (600000 ms) must land between before + 600000 and after + 600000.
        assertTrue(snoozed.triggerAtTime >= before + 600000 && snoozed.triggerAtTime <= after + 600000);

        // the snoozed reminder goes off again; done dismisses it, and the alarm of the next shift stands
        shadowOf(alarms).fireAlarm(snoozed);
        Launcher.settle();
        reminder = shadowOf(notifications).getAllNotifications().get(0);
        action(reminder, main.getString(R.string.done)).actionIntent.send();
        Launcher.settle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // trigger was computed before any alarm fired; after done, the one alarm left is again
        // tomorrow's 11:30.
        assertEquals(trigger, single(alarms).triggerAtTime);
        // the calendar's next-alarm line, shown again on the reminder broadcast
        String line = main.mainFragment.alarmText.getText().toString();
        // The line is passed as the message, so a failure shows the text that was actually
        // displayed.
        assertTrue(line, line.contains("11:30 AM") && line.endsWith("Day"));
    }

    @Test
    public void reminderSkipsShiftsWithoutOneAndFollowsTheAlarmSettings() throws Exception {
        // Snooze is 0 here. The Off shift, with -1 minutes, lands on tomorrow and has no reminder;
        // Day lands on the day after.
        MainActivity main = assign("b.alarm.nosnooze@example.com", 0,
                CalendarTest.type("Off", "O", "09:00", "17:00", -1), CalendarTest.type("Day", "D", "12:00", "20:00", 30));
        // no snooze (above), no vibration, and a sound of the user's own
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("prefAlarmVibration", false).apply();
        // One byte makes a non-empty reminderSound file in the app's files directory, which the
        // channel's sound URI is expected to point at.
        try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), "reminderSound"))) {
            out.write(1);
        }
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // tomorrow has the shift without a reminder; the day after has the one with a reminder
        ScheduledAlarm alarm = single(alarms);
        // The day after tomorrow, 12:00 less 30 minutes.
        assertEquals(at(2, 11, 30), alarm.triggerAtTime);
        shadowOf(alarms).fireAlarm(alarm);
        Launcher.settle();
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // With snooze duration 0, the reminder has no action buttons at all and instead cancels
        // itself when tapped.
        assertEquals(null, reminder.actions);
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        NotificationChannel channel = notifications.getNotificationChannel(reminder.getChannelId());
        assertFalse(channel.shouldVibrate());
        assertEquals("content://com.dormevo.melnobex.provider/files/reminderSound", channel.getSound().toString());
    }

    @Test
    public void aLaterShiftWithALongerLeadRingsFirst() {
        // tomorrow's shift rings at 11:30, the next day's, a day ahead, at 9:00 tomorrow
        MainActivity main = assign("b.alarm.lead@example.com", 5, CalendarTest.type("Day", "D", "12:00", "20:00", 30),
                CalendarTest.type("Early", "E", "09:00", "17:00", 1440));
        // Early's 1440-minute lead (24 hours) moves its 9:00 alarm from the day after tomorrow to
        // 9:00 tomorrow, ahead of Day's 11:30. single also shows that only that earliest alarm is
        // scheduled.
        assertEquals(at(1, 9, 0), single((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).triggerAtTime);
    }

    /**
     * Signs in with exact alarms allowed, alarm channel 7 and the given snooze duration, and puts
     * the shift types on tomorrow and the following days, one a day, through the calendar.
     */
    static MainActivity assign(String email, int snooze, ShiftSetting... types) {
        // Set before the calendar opens, so the app may schedule exact alarms from the start.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = CalendarTest.openCalendar(email, types);
        // These preferences are written before action_done confirms the edits, after which the
        // tests read the schedule.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putLong("prefAlarmChannelId", 7L).putInt("prefAlarmSnoozeDuration", snooze).apply();
        CalendarFragment calendar = main.mainFragment;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        CalendarTest.menu(main, R.id.action_edit);
        CalendarTest.selectDay(calendar, tomorrow);
        // Row 0 of the picker is the X cell, so rows 1..n pick the types in the given order, and
        // type k lands on tomorrow + k - 1 days.
        for (int row = 1; row <= types.length; row++) {
            // the selection moves on to the next day after each pick
            CalendarTest.pickType(calendar, row);
        }
        CalendarTest.menu(main, R.id.action_done);
        return main;
    }

    /** The time in days from today at hour:minute. */
    static long at(int days, int hour, int minute) {
        // Fields are set on the current local time. Second and millisecond are zeroed, so at(2,
        // 11, 30) is the day after tomorrow at 11:30:00.000.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    static ScheduledAlarm single(AlarmManager alarms) {
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Zero or several scheduled alarms fail the test here; only a single one is returned.
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    static Notification.Action action(Notification notification, String title) {
        // notification.actions must not be null; a notification without actions throws
        // NullPointerException here rather than the AssertionError below.
        for (Notification.Action action : notification.actions) {
            // contentEquals is used because the title is a CharSequence, not necessarily a String.
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }
}
