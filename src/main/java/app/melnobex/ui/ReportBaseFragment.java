/*
 * Base fragment for the report screens that, once the host activity exists, reads display
 * preferences into public fields for subclasses: a time pattern, a 24-hour flag, a value from
 * getDateFormat and the device time-zone id. Subclasses can rely on these fields only after
 * onActivityCreated has run.
 */
package app.melnobex.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.TimeZone;

import app.base.BaseFragment;
import app.net.AppPreferences;

public abstract class ReportBaseFragment extends BaseFragment {

    public Resources resources;
    public AppPreferences settings;
    public AppPreferences settingsHelper;
    /**
     * Preference items.
     */
    public String timeFormat;
    public String currencyCode;
    public boolean hourFormat24;
    /**
     * The device's time zone, in which alarm times are shown.
     */
    public String timeZoneId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resources = getResources();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Resources res = activity.getResources();
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(activity);
        settings = new AppPreferences(activity);
        settingsHelper = new AppPreferences(activity);
        currencyCode = settingsHelper.getDateFormat();
        String sTimeFormat;
        // A missing or false prefTimeFormat gives the 12-hour pattern with an AM/PM marker; true
        // gives the 24-hour pattern.
        if (!settingsHelper.preferences.getBoolean(
                "prefTimeFormat", false)) {
            sTimeFormat = "h:mm a";
        } else {
            sTimeFormat = "HH:mm";
        }
        timeFormat = sTimeFormat;
        // This flag is read from a separate key, so it can disagree with the pattern chosen above.
        hourFormat24 = sharedPreferences.getBoolean("prefHourFormat", false);
        // The zone is captured once here; a later change on the device is not seen until
        // onActivityCreated runs again.
        timeZoneId = TimeZone.getDefault().getID();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Tell the activity that this fragment adds items to the options menu
        setHasOptionsMenu(true);
    }
}
