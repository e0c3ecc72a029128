package app.rating;

import app.common.AppHelper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dormevo.melnobex.MainActivity;

public final class RateButtonListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 resets the counters, while 1, 2 or any other value opens
     * the market page.
     */
    public final int action;

    public final RateDialogController controller;

    public RateButtonListener(RateDialogController controller, int v) {
        this.action = v;
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                final RateDialogController controller = this.controller;

                SharedPreferences.Editor editor = controller.preferences.edit();
                // Now plus a count of 0 restarts the values kept under both keys.
                editor.putLong("app_rate_date_firstlaunch", System.currentTimeMillis());
                editor.putLong("app_rate_launch_count", 0L);
                // apply() writes asynchronously, and unlike the other branches nothing is passed
                // to the tracker here.
                editor.apply();
                // controller.dialog must already be assigned, or this line throws.
                controller.dialog.dismiss();
                return;
            }
            case 1: {

                final RateDialogController controller = this.controller;
                final MainActivity activity = controller.activity;
                try {
                    activity
                            .startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "market://details" + "?id=" + activity
                                                    .getPackageName())));
                } catch (ActivityNotFoundException e) {
                    AppHelper.logException(e);
                }
                SharedPreferences.Editor editor = controller.preferences.edit();
                // Never ask again
                editor.putBoolean("app_rate_dont_show_again", true);
                editor.apply();
                // The tracker receives the key only after the local write.
                controller.tracker.syncPreference("app_rate_dont_show_again");
                return;
            }
            // Does the same as case 1; RatingChangeListener creates this listener with action 2.
            default: {
                final RateDialogController controller = this.controller;
                final MainActivity activity = controller.activity;
                try {
                    activity
                            .startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "market://details" + "?id=" + activity
                                                    .getPackageName())));
                } catch (ActivityNotFoundException e) {
                    AppHelper.logException(e);
                }
                SharedPreferences.Editor editor = controller.preferences.edit();
                // Never ask again
                editor.putBoolean("app_rate_dont_show_again", true);
                editor.apply();
                controller.tracker.syncPreference("app_rate_dont_show_again");
                return;
            }
        }
    }
}
