/*
 * Handles the reminder's Snooze action by moving the shift's alarm forward by the snooze
 * preference and clearing the shown notification. It then reschedules the alarm through DateUtils
 * and echoes the alarm bundle to in-app listeners.
 */
package com.dormevo.melnobex.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dormevo.melnobex.bean.ShiftCalendar;

import app.util.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationSnoozeReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Bundle bundleExtra = intent.getBundleExtra("alarm");
        ShiftCalendar shiftCalendar = (ShiftCalendar) bundleExtra.getParcelable("bean");
        context.getResources();
        // The current time is floored to the minute before the snooze is added. For example,
        // 10:15:42 with the default of 5 minutes gives a trigger of 10:20:00.
        shiftCalendar.setAlarmTrigger((((long) PreferenceManager.getDefaultSharedPreferences(context).getInt("prefAlarmSnoozeDuration", 5)) * 60000) + ((System.currentTimeMillis() / 60000) * 60000));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // A null notification manager only skips the cancel; the reschedule and the broadcast
        // still run.
        if (notificationManager != null) {
            notificationManager.cancel(shiftCalendar.getAlarmId());
        }
        DateUtils.rescheduleAlarm(context, shiftCalendar);
        Intent intent2 = new Intent("broadcastReminderMessage");
        intent2.putExtra("alarm", bundleExtra);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
    }
}
