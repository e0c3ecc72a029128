/*
 * Records the outcome of the rate dialog's buttons and its cancellation in the default shared
 * preferences. Cancelling and the neutral button restart the first-launch time and launch count.
 * The positive button opens the market page for this package and, like the negative button, sets
 * the never-show-again flag. RateButtonListener and RatingChangeListener read preferences,
 * activity, tracker and dialog through this object.
 */
package app.rating;

import app.common.AppHelper;
import app.melnobex.sync.MelnobexTask;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dormevo.melnobex.MainActivity;

/*
 * Handles the buttons and cancellation of the rate dialog and stores the user's choice.
 */
public final class RateDialogController
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public final SharedPreferences preferences;
    public final MainActivity activity;
    public long daysUntilPrompt = 0;
    public long launchesUntilPrompt = 0;
    public boolean ignoreCrash = true;
    public final MelnobexTask tracker;
    /**
     * This class never assigns it, yet the other listeners dismiss it, so it must be set before
     * their clicks.
     */
    public AlertDialog dialog;

    public RateDialogController(MainActivity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The other listeners pass each preference key they change to this tracker, but this class
        // itself never calls it.
        tracker = new MelnobexTask(activity, 8);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SharedPreferences.Editor editor = preferences.edit();
        //         Reset the timer
        editor.putLong("app_rate_date_firstlaunch", System.currentTimeMillis());
        editor.putLong("app_rate_launch_count", 0L);
        editor.apply();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final MainActivity activity = this.activity;
        SharedPreferences.Editor editor = preferences.edit();
        // The values are DialogInterface constants: -1 is BUTTON_POSITIVE, -2 BUTTON_NEGATIVE and
        // -3 BUTTON_NEUTRAL. Any other value writes nothing but still dismisses the dialog.
        switch (which) {
            case -1: {
                try {
                    activity
                            .startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    AppHelper.logException(e);
                }
                editor.putBoolean("app_rate_dont_show_again", true);
                break;
            }
            case -2: {
                editor.putBoolean("app_rate_dont_show_again", true);
                break;
            }
            case -3: {
                editor.putLong("app_rate_date_firstlaunch", System.currentTimeMillis());
                editor.putLong("app_rate_launch_count", 0L);
                break;
            }
        }

        // One apply() saves whichever branch ran, and no key is passed to the tracker here.
        editor.apply();
        // This dismisses the dialog passed in, not the controller's dialog field.
        dialog.dismiss();
    }
}
