/*
 * Shows the shift reminder notification when its alarm fires and also handles the notification's
 * Done action. Each intent carries an alarm bundle holding the ShiftCalendar under bean, plus an
 * action code. Action 1 only cancels the notification and tells listeners. Any other value builds
 * a notification with the shift name and start time, a sound and vibration taken from preferences,
 * and a channel whose id follows a stored counter. Done and Snooze buttons are added only when a
 * snooze duration is set; Done routes back to this class, and Snooze goes to
 * NotificationSnoozeReceiver.
 */
package com.dormevo.melnobex.util;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
// Decompiled androidx.core notification internals: no code in the build uses them.
/*
import D.H_2;
import D.J_2;
import D.W_2;
import D.Z_2;
import D.a0_2;
import D.t_2;
*/

import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;

import app.format.FormatUtils;

import app.util.AppUtils;
import app.util.DateUtils;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Both the alarm bundle and its bean are required. getBundleExtra returns null when the
        // extra is missing, and the next line would then fail.
        Bundle bundleExtra = intent.getBundleExtra("alarm");
        ShiftCalendar shiftCalendar = (ShiftCalendar) bundleExtra.getParcelable("bean");
        int i = bundleExtra.getInt("action");
        // Action 1 comes from the Done button built below. It dismisses the notification by alarm
        // id and notifies in-app listeners instead of showing anything.
        if (i == 1) {
            ((NotificationManager) context.getSystemService("notification")).cancel(shiftCalendar.getAlarmId());
            Intent intent2 = new Intent("broadcastReminderMessage");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            return;
        }
        context.getResources();
        // A prefTimeFormat of true selects 24-hour text such as 13:30; false selects 12-hour text
        // such as 1:30 PM.
        String str = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
        ShiftSetting shiftSetting = shiftCalendar.getShiftSetting();
        String formatTime = FormatUtils.formatTime(shiftSetting.getStartTime(), str);
        // When the offset is exactly 1440 and isAfterNow holds for the shift date at 00:00, the
        // time is wrapped by the datePeriod format string. Any other offset shows the bare time.
        if (shiftSetting.getAlarmMinuteBefore() == 1440 && AppUtils.isAfterNow(shiftCalendar.getShiftDate(), "00:00")) {
            formatTime = String.format(context.getString(R.string.datePeriod), formatTime);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), (int) R.layout.notification_reminder);
        remoteViews.setTextViewText(R.id.txtMessage, formatTime);
        remoteViews.setTextViewText(R.id.txtName, shiftSetting.getName());
        ((NotificationManager) context.getSystemService("notification")).cancel(shiftCalendar.getAlarmId());
        Uri uri = null;
        // A reminderSound file in app storage is exposed through the FileProvider authority, which
        // is the package name plus .provider, so the system can read it. Without that file, the
        // system default ringtone of the requested type is used.
        if (new File(context.getFilesDir(), "reminderSound").exists()) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(context.getFilesDir(), "reminderSound"));
        } else {
            uri = RingtoneManager.getDefaultUri(4);
        }
        context.getResources();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String str2 = "wno_melnobex_";
        // The channel id may have been saved as a float. It is then read as a float and truncated,
        // so 3.0f still yields "wno_melnobex_3".
        try {
            str2 = str2 + defaultSharedPreferences.getLong("prefAlarmChannelId", 0L);
        } catch (ClassCastException unused2) {
            str2 = str2 + ((long) defaultSharedPreferences.getFloat("prefAlarmChannelId", 0.0f));
        }
        // The last-used id is read as a long only; unlike the current id, it has no float
        // fallback.
        String str3 = "wno_melnobex_" + defaultSharedPreferences.getLong("prefAlarmChannelIdLast", 0L);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(str2, context.getString(R.string.appName), NotificationManager.IMPORTANCE_HIGH);
            // When the id moves, for example current 3 and last 2, channel wno_melnobex_2 is
            // deleted and 3 is saved as the last id, so only the current channel remains. Android
            // fixes a channel's sound and vibration once the channel exists, so a new id is how
            // changed settings take effect.
            if (!str2.equals(str3)) {
                notificationManager.deleteNotificationChannel(str3);
                long j = 0;
                try {
                    j = defaultSharedPreferences.getLong("prefAlarmChannelId", 0L);
                } catch (ClassCastException unused3) {
                    j = (long) defaultSharedPreferences.getFloat("prefAlarmChannelId", 0.0f);
                }
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putLong("prefAlarmChannelIdLast", j);
                edit.apply();
            }
            // On Android 8 and later, the channel's sound and vibration govern the notification
            // rather than the builder's settings.
            channel.setSound(uri, new AudioAttributes.Builder().setUsage(4).setContentType(4).setLegacyStreamType(4).build());
            channel.enableVibration(defaultSharedPreferences.getBoolean("prefAlarmVibration", true));
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, str2);
        builder.setColor(ContextCompat.getColor(context, R.color.accent_light));
        builder.setContentTitle(context.getString(R.string.appName));
        String string = context.getString(R.string.appName);
        builder.setTicker(string);
        builder.setSmallIcon(R.drawable.ic_stat_notifiy);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        builder.setDefaults(4);
        builder.setPriority(2);
        builder.setCategory("event");
        // The builder's own vibrate pattern applies where no channel is used. The pattern starts
        // with a one-second wait, then alternates one-second buzzes and pauses, while {0} leaves
        // vibration off.
        if (defaultSharedPreferences.getBoolean("prefAlarmVibration", true)) {
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        } else {
            builder.setVibrate(new long[]{0});
        }
        builder.setSound(uri, 4);
        // A snooze duration above zero adds the Done and Snooze buttons and leaves the
        // notification in place after a tap. A duration of zero or less gives no buttons and lets
        // a tap dismiss it instead.
        if (defaultSharedPreferences.getInt("prefAlarmSnoozeDuration", 5) > 0) {
            String string2 = context.getString(R.string.snooze);
            Intent intent3 = new Intent(context, NotificationReceiver.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", shiftCalendar);
            bundle.putInt("action", 1);
            intent3.putExtra("alarm", bundle);
            // Done posts action 1 back to this receiver, which reaches the cancel branch at the
            // top of onReceive.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 1, intent3, 335544320);
            String string3 = context.getString(R.string.done);
            builder.addAction(R.drawable.ic_done, string3, broadcast);
            // Snooze carries only the bean; NotificationSnoozeReceiver works out the new trigger
            // time itself.
            Intent intent4 = new Intent(context, NotificationSnoozeReceiver.class);
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("bean", shiftCalendar);
            intent4.putExtra("alarm", bundle2);
            PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 0, intent4, 201326592);
            builder.addAction(R.drawable.ic_snooze, string2, broadcast2);
        } else {
            builder.setAutoCancel(true);
        }
        // Tapping the body opens MainActivity with its declared parent stack, so back navigation
        // leads up through that stack.
        Intent intent5 = new Intent(context, MainActivity.class);
        TaskStackBuilder create = TaskStackBuilder.create(context);
        create.addParentStack(MainActivity.class);
        create.addNextIntent(intent5);
        PendingIntent pendingIntent = create.getPendingIntent(0, 201326592);
        builder.setContentIntent(pendingIntent);
        Notification builtNotification = builder.build();
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // The shift's alarm id doubles as the notification id, which lets the cancel calls in this
        // class and in NotificationSnoozeReceiver remove this notification.
        int alarmId = shiftCalendar.getAlarmId();
        // Decompiled androidx.core NotificationManagerCompat.notify internals (its side channel):
        // they need non-public library members, so they stay out of the build; the notify call
        // below posts the notification.
        /*
        Bundle bundle3 = builtNotification.extras;
        // With the side-channel extra set, the notification is queued on a lazily created,
        // lock-guarded handler and the id is cancelled here. Otherwise it is posted directly.
        if (bundle3 != null && bundle3.getBoolean("android.support.useSideChannel")) {
            W_2 sideChannelTask = new W_2(context.getPackageName(), alarmId, builtNotification);
            synchronized (a0_2.e) {
                if (a0_2.f == null) {
                    a0_2.f = new Z_2(context.getApplicationContext());
                }
                a0_2.f.b_3.obtainMessage(0, sideChannelTask).sendToTarget();
            }
            managerCompat.a.cancel(null, alarmId);
        } else {
        */
        managerCompat.notify(alarmId, builtNotification);
        /*
        }
        */
        DateUtils.setAlarmsEnabled(context, false);
    }
}
