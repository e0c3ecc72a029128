/*
 * Reacts to a star rating whether or not fromUser is set. A rating of 4 or more shows a follow-up
 * dialog whose OK button opens the market page through RateButtonListener action 2. A lower rating
 * restarts the countdown the first time and sets never-show-again the next time, with
 * app_rate_bad_feedback telling the two apart. Every path then stores the rating, passes each
 * changed key to the tracker and dismisses the controller's dialog.
 */
package app.rating;

import app.melnobex.sync.MelnobexTask;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import com.dormevo.melnobex.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RateDialogController controller;

    public RatingChangeListener(RateDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        final RateDialogController controller = this.controller;
        final SharedPreferences preferences = controller.preferences;
        final MelnobexTask tracker = controller.tracker;
        // For example, 3.5 takes a low branch and 4.0 takes this one.
        if (rating >= 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity)
                    .setCancelable(false)
                    .setTitle(R.string.app_rate_title_review)
                    .setMessage(R.string.app_rate_title_reviewed)
                    .setOnCancelListener(controller);

            builder.setPositiveButton(R.string.app_rate_title_ok,
                    new RateButtonListener(controller, 2));
            builder.create().show();
        } else if (preferences.getBoolean("app_rate_bad_feedback", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            // Never ask again
            editor.putBoolean("app_rate_dont_show_again", true);
            editor.apply();
            tracker.syncPreference("app_rate_dont_show_again");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            //	         Reset the timer
            editor.putLong("app_rate_date_firstlaunch", System.currentTimeMillis());
            // Starting from -5 instead of 0, five more increments are needed to reach the value a
            // plain reset gives.
            editor.putLong("app_rate_launch_count", -5);
            editor.putBoolean("app_rate_bad_feedback", true);
            editor.apply();
            tracker.syncPreference("app_rate_date_firstlaunch");
            tracker.syncPreference("app_rate_launch_count");
            tracker.syncPreference("app_rate_bad_feedback");
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Remember the given rating
        editor.putFloat("app_rate_five_star", rating);
        editor.apply();
        tracker.syncPreference("app_rate_five_star");

        // The follow-up dialog built above is separate, so it stays shown after this one closes.
        controller.dialog.dismiss();
    }
}
