/*
 * Exercises the drawer menu and header, the launch-counted rating prompt and the version
 * bookkeeping run at start-up, each test starting from a fresh install and a sign-in. Helpers
 * launch MainActivity again and keep only a dialog that launch newly showed, and they turn a
 * drawer item into the activity class it started, read from the intent Robolectric records.
 * Preferences are written directly before a launch to put the prompt counters or the stored
 * version code into the state each case needs.
 */
package com.dormevo.melnobex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, the rating prompt and version bookkeeping (issue 19). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    /**
     * One day in milliseconds; the first-launch time is moved back by a day plus one minute so the
     * day-long wait has passed on the next launch.
     */
    private static final long DAY = 86400000L;

    /** Starts MainActivity once more, as a launch; returns the dialog it shows, or null. */
    private static AlertDialog launchMain() {
        // Taken before the launch so that a dialog left over from an earlier launch is not counted
        // as new.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Settled before the dialog is read, so that work the launch left queued has run first.
        Launcher.settle();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog exists, when the newest one is the same one seen before, or when it
        // is no longer showing.
        return latest == before || latest == null || !latest.isShowing() ? null : latest;
    }

    /**
     * Fires the item's action on the drawer's NavigationView menu, then returns the class of the
     * started activity, or null when nothing started or the intent named no component.
     */
    private static Class<?> opened(BaseDrawerActivity drawer, int itemId) {
        drawer.navigationView.getMenu().performIdentifierAction(itemId, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what this item started.
        Intent next = shadowOf(drawer).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the component's class name into a Class for comparison with the class
            // literals; a name that cannot be loaded fails the test as an IllegalStateException.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void drawerItemsAndTheHeaderOpenTheirScreens() {
        MainActivity main = (MainActivity) FreshInstall.signIn("drawer.items@example.com");

        assertEquals(StatisticActivity.class, opened(main, R.id.menuStatistic));
        assertEquals(ShiftListActivity.class, opened(main, R.id.menuShiftList));
        assertEquals(ShiftAlarmActivity.class, opened(main, R.id.menuShiftAlarm));
        assertEquals(ShiftPatternActivity.class, opened(main, R.id.menuShiftPattern));
        assertEquals(FriendActivity.class, opened(main, R.id.menuFriends));
        assertEquals(FriendScheduleActivity.class, opened(main, R.id.menuFriendSchedule));
        assertEquals(PurchaseActivity.class, opened(main, R.id.menuPurchase));
        assertEquals(SettingActivity.class, opened(main, R.id.menuSetting));
        assertEquals(HelpActivity.class, opened(main, R.id.menuHelp));

        // The header's settings button starts SettingActivity for a result, so its intent is read
        // from the for-result queue and not the plain one.
        main.navigationView.getHeaderView(0).findViewById(R.id.navSettingsBtn).performClick();
        assertEquals(SettingActivity.class, classOf(shadowOf(main).getNextStartedActivityForResult().intent));

        StatisticActivity statistics = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        assertEquals(MainActivity.class, opened(statistics, R.id.menu_calendar));
        TextView name = statistics.navigationView.getHeaderView(0).findViewById(R.id.cloudStatus);
        assertEquals("drawer.items", name.getText().toString());
        TextView version = statistics.navigationView.getMenu().findItem(R.id.menu_version).getActionView()
                .findViewById(R.id.accountTitle);
        assertEquals("Melnobex v6.11.13", version.getText().toString());
    }

    @Test
    public void ratingPromptShowsOnTheThirdLaunchADayAfterTheFirst() {
        FreshInstall.signIn("rating.prompt@example.com");
        // With the first launch over a day back, the sign-in's launch counts as the first and this
        // one as the second, which is still too early.
        FreshInstall.prefs().edit().putLong("app_rate_date_firstlaunch", System.currentTimeMillis() - DAY - 60000L).commit();
        assertNull(launchMain());

        AlertDialog rating = launchMain();
        assertNotNull(rating.findViewById(R.id.ratingBar));
        // "Later" starts the wait again: three more launches within the day show nothing.
        rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Launcher.settle();
        assertNull(launchMain());
        assertNull(launchMain());
        assertNull(launchMain());
    }

    @Test
    public void aHighRatingOpensTheStoreAndEndsThePrompt() {
        // A launch count of 2 and a first launch over a day ago make the very next launch the
        // third, so it prompts at once.
        MainActivity main = (MainActivity) FreshInstall.signIn("rating.high@example.com");
        FreshInstall.prefs().edit().putLong("app_rate_launch_count", 2L)
                .putLong("app_rate_date_firstlaunch", System.currentTimeMillis() - DAY - 60000L).commit();

        AlertDialog rating = launchMain();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5f);
        Launcher.settle();
        // Five stars leads to a further dialog, taken as the latest one after settling.
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        // Accepting sets dont_show_again and stores the rating as 5.0 in the preference table row
        // app_rate_five_star.
        assertTrue(FreshInstall.prefs().getBoolean("app_rate_dont_show_again", false));
        assertEquals("5.0", SettingsTest.preferenceRow("app_rate_five_star"));
        assertNull(launchMain());

        // A stored rating of 4 or more asks straight away to rate now, unless the app crashed.
        FreshInstall.prefs().edit().putBoolean("app_rate_dont_show_again", false).commit();
        AlertDialog rateNow = launchMain();
        // The rateMessage text tells this direct question apart from the star dialog.
        assertEquals(main.getString(R.string.rateMessage),
                shadowOf(rateNow).getMessage().toString());
        FreshInstall.prefs().edit().putBoolean("app_rate_app_has_crashed", true).commit();
        assertNull(launchMain());
    }

    @Test
    public void anUpgradeWritesTheVersionRows() {
        FreshInstall.signIn("version.upgrade@example.com");
        long deviceId = FreshInstall.prefs().getLong("prefDeviceId", 0L);
        assertNull(SettingsTest.preferenceRow(deviceId + "_databaseVersion"));
        int current = FreshInstall.prefs().getInt("PREFS_VERSION_CODE_KEY", 0);

        // A version code one lower than the current one makes the next launch treat it as an
        // upgrade; database version 4 is moved to 5.
        FreshInstall.prefs().edit().putInt("PREFS_VERSION_CODE_KEY", current - 1).putInt("prefDBVersion", 4).commit();
        launchMain();

        assertEquals(5, FreshInstall.prefs().getInt("prefDBVersion", 0));
        // The upgrade writes per-device rows keyed by the device id: the version name under the
        // package name, and the database version.
        assertEquals("6.11.13", SettingsTest.preferenceRow(deviceId + "_com.dormevo.melnobex"));
        assertEquals("5", SettingsTest.preferenceRow(deviceId + "_databaseVersion"));
        assertEquals(current, FreshInstall.prefs().getInt("PREFS_VERSION_CODE_KEY", 0));
    }
}
