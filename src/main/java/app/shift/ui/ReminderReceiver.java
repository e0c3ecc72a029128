package app.shift.ui;

import com.dormevo.melnobex.MainActivity;

/**
 * SyncBroadcastReceiver under the name the calendar screen uses (kind 2); it adds nothing.
 */
public final class ReminderReceiver extends SyncBroadcastReceiver {

    public ReminderReceiver(MainActivity activity, int kind) {
        super(activity, kind);
    }
}
