package app.shift.ui;

import com.dormevo.melnobex.FriendScheduleActivity;

/**
 * SyncBroadcastReceiver under the name the friends' schedule screen uses (kind 1); it adds nothing.
 */
public final class SyncReceiver extends SyncBroadcastReceiver {

    public SyncReceiver(FriendScheduleActivity activity, int kind) {
        super(activity, kind);
    }
}
