package app.core.listener;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import app.common.StateHolder;
import app.net.AppPreferences;

/**
 * Listener of the app's own components. Built with a Context it is the database manager's
 * listener and holds the AppPreferences that a database upgrade reads. Built with an activity and
 * kind 12 it follows HolidayActivity's year pager: each newly selected page rebuilds the options
 * menu, whose import item depends on the year shown.
 */
public final class AppListener extends StateHolder implements ViewPager.OnPageChangeListener {

    public Activity activity;
    public int kind;

    public AppListener(Context context) {
        value = new AppPreferences(context);
    }

    public AppListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
