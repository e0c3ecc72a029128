package app.shift.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.MessageDialog;
import app.melnobex.ui.ScheduleFragment;

import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.R;

/**
 * Local broadcasts a screen waits for. Kind 0: a drawer screen's manual sync ended
 * ("broadcastSync"): the progress indicator closes, and the screen reloads on success or shows
 * the sync error. Kind 1: the friends' schedule screen's sync ended: the schedule fragment is
 * shown. Kind 2: the calendar learns that a reminder was dismissed or snoozed
 * ("broadcastReminderMessage") and shows the next alarm again.
 */
public class SyncBroadcastReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final int kind;

    public SyncBroadcastReceiver(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                BaseDrawerActivity drawerActivity = (BaseDrawerActivity) activity;
                if (drawerActivity.progressIndicator != null) {
                    drawerActivity.progressIndicator.dismiss();
                    drawerActivity.progressIndicator = null;
                }
                // "1" is the server's success status; anything else is the status or the error
                // message of the transfer.
                if ("1".equals(intent.getStringExtra("syncServerStatus"))) {
                    drawerActivity.recreate();
                } else {
                    MessageDialog errorDialog = new MessageDialog(drawerActivity, 0);
                    errorDialog.setTitle(R.string.syncError);
                    errorDialog.show();
                }
                return;
            case 1:
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
                    ScheduleFragment fragment = new ScheduleFragment();
                    fragment.setArguments(activity.getIntent().getExtras());
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity.mainFragment != null && mainActivity.mainFragment.isAdded()) {
                    mainActivity.mainFragment.showAlarmText(null);
                }
        }
    }
}
