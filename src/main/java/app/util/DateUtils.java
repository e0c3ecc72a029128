package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.util.NotificationReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.mimeza.ShiftCalendarQueryTask;
import app.mimeza.ShiftDao;

/**
 * Date and text helpers, and the scheduling of the shift alarm: one exact alarm, for the next
 * shift whose reminder is still ahead, delivered to NotificationReceiver.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Finds the next shift alarm from now (ShiftCalendarQueryTask op 1: the shift with a reminder
     * whose start minus its alarm minutes comes first and is not past) and sets it, or cancels the alarm
     * when there is none. settingsChanged is true where a shift type was saved or deleted and
     * false where the calendar changed or an alarm went off; the alarm is found the same way
     * either way.
     */
    public static void scheduleAlarms(Context context, boolean settingsChanged) {
        ShiftDao shiftDao = new ShiftDao(context, 1);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        new ShiftCalendarQueryTask(shiftDao, now, 1).run();
        rescheduleAlarm(context, (ShiftCalendar) shiftDao.report);
    }

    /**
     * The same as scheduleAlarms.
     */
    public static void scheduleAlarm(Context context, boolean settingsChanged) {
        scheduleAlarms(context, settingsChanged);
    }

    /**
     * The same as scheduleAlarms.
     */
    public static void refreshAlarms(Context context, boolean settingsChanged) {
        scheduleAlarms(context, settingsChanged);
    }

    /**
     * The same as scheduleAlarms.
     */
    public static void setReminder(Context context, boolean settingsChanged) {
        scheduleAlarms(context, settingsChanged);
    }

    /**
     * The same as scheduleAlarms.
     */
    public static void setAlarmsEnabled(Context context, boolean settingsChanged) {
        scheduleAlarms(context, settingsChanged);
    }

    /**
     * Sets the shift alarm to go off at shiftCalendar's alarm trigger. The broadcast carries the
     * entry as "bean" in the "alarm" bundle, as NotificationReceiver reads it. A null entry
     * cancels the alarm. From Android 13 the alarm is set only when exact alarms are allowed, as
     * the shift screens check before they schedule.
     */
    public static void rescheduleAlarm(Context context, ShiftCalendar shiftCalendar) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        if (shiftCalendar == null) {
            alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !alarmManager.canScheduleExactAlarms()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shiftCalendar);
        intent.putExtra("alarm", bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, shiftCalendar.getAlarmTrigger(),
                pendingIntent);
    }

    /**
     * Whether text contains part.
     */
    public static boolean containsText(String text, String part) {
        return text.contains(part);
    }

    /**
     * The same as containsText.
     */
    public static boolean containsKey(String text, String part) {
        return containsText(text, part);
    }

    /**
     * Whether text contains part, ignoring case.
     */
    public static boolean containsIgnoreCase(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     * The number with a leading zero below 10, e.g. 7 gives "07" and 12 gives "12".
     */
    public static String twoDigits(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * The same as twoDigits.
     */
    public static String padTwoDigits(int number) {
        return twoDigits(number);
    }

    /**
     * The month number (1 to 12) as two digits, as twoDigits.
     */
    public static String formatMonth(int month) {
        return twoDigits(month);
    }

    /**
     * The index of the first element equal to value, or -1 when there is none.
     */
    public static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same as indexOf.
     */
    public static int indexOfValue(int[] values, int value) {
        return indexOf(values, value);
    }

    /**
     * A mutable wrapped copy of drawable, so a tint or colour filter set on it does not change
     * the other users of the same drawable.
     */
    public static Drawable mutateDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable).mutate();
    }

    /**
     * The inclusive yyyy-MM-dd [start, end] of a period moved by offset whole periods from the
     * current one. Type 1 is the calendar year; any other type is a single day.
     */
    public static String[] getDateRange(int type, int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        if (type == 1) {
            start.add(Calendar.YEAR, offset);
            start.set(Calendar.DAY_OF_YEAR, 1);
            end.setTime(start.getTime());
            end.add(Calendar.YEAR, 1);
            end.add(Calendar.DATE, -1);
        } else {
            start.add(Calendar.DATE, offset);
            end.setTime(start.getTime());
        }
        return new String[]{format.format(start.getTime()), format.format(end.getTime())};
    }

    /**
     * The same as getDateRange.
     */
    public static String[] getPeriodDates(int type, int offset) {
        return getDateRange(type, offset);
    }
}
