/*
 * Base for the app's drawer screens: setupScreen inflates the layout, wires the toolbar, drawer
 * toggle and navigation menu, reads the date and time formats, and fills the drawer header with
 * today's date, the signed-in account and the sync status. Header taps go through onClick and menu
 * taps through onNavigationItemSelected, which maps item ids to screens. A sync receiver is
 * registered in onResume and removed in onPause, so it only hears "broadcastSync" while the screen
 * is in front. Back presses and onStop both close an open drawer first.
 */
package app.shift.ui;

import androidx.core.view.ViewCompat;
/*
import app.view.ViewTagHolder;
*/
import androidx.core.view.GravityCompat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.AppHelper;
import app.dialog.MessageDialog;
import app.dialog.TaskShowListener;
/*
import app.drawer.ToggleDelegate;
*/
import androidx.appcompat.app.ActionBarDrawerToggle;
import app.format.FormatUtils;
import insets.WindowInsetsListener;
import app.locale.finance.LocaleHolder;

import app.net.AppPreferences;
import app.progress.ProgressIndicator;
import app.mimeza.SyncRepository;
import app.util.AppUtils;

import com.dormevo.melnobex.FinanceApp;
import com.dormevo.melnobex.FriendActivity;
import com.dormevo.melnobex.FriendScheduleActivity;
import com.dormevo.melnobex.HelpActivity;
import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.PurchaseActivity;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.SettingActivity;
import com.dormevo.melnobex.ShiftAlarmActivity;
import com.dormevo.melnobex.ShiftListActivity;
import com.dormevo.melnobex.ShiftPatternActivity;
import com.dormevo.melnobex.StatisticActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One instance is both the navigation item listener and the click listener for the header views,
 * so every drawer interaction arrives here.
 */
public abstract class BaseDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * These fields are set only in setupScreen, so they stay null until a subclass calls it.
     */
    public AppPreferences appPrefs;
    public AppPreferences formatPrefs;
    public AppPreferences loginPrefs;
    public SyncRepository dataSync;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Date pattern read from preferences and used for the header date and for the last sync time.
     */
    public String dateFormat;
    /**
     * Either "HH:mm" or "h:mm a", chosen in setupScreen.
     */
    public String timeFormat;

    /**
     * Header row that onClick compares by identity; tapping it runs signOut.
     */
    public LinearLayout exportRow;

    /**
     * Header row that starts a manual sync, but only when online and subscribed.
     */
    public LinearLayout signInRow;

    public TextView lastSyncView;
    public TextView statusView;

    /**
     * Set when a manual sync starts from signInRow; null until then.
     */
    public ProgressIndicator progressIndicator;
    /**
     * A new receiver is created on every onResume, so onPause always unregisters the one that is
     * currently registered.
     */
    public SyncBroadcastReceiver syncReceiver;

    /**
     * Runs BaseActivity's onCreate itself and then sets the content view, so a subclass calls this
     * from its own onCreate with its layout, before it touches any field here.
     */
    public final void setupScreen(int resId, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resId);

        MaterialToolbar mToolbar = findViewById(R.id.toolbar);
        WindowInsetsListener insetsHandler = new WindowInsetsListener(10);
        // A leftover of androidx ViewCompat's class initialisation (its private view map): it
        // stays out of the build.
        /*
        WeakHashMap viewMap = ViewTagHolder.viewMap;
        */
        ViewCompat.setOnApplyWindowInsetsListener(mToolbar, insetsHandler);
        setToolbar(mToolbar);

        ((FinanceApp) getApplication()).billingManager.addCallback(new TransferTypeRegistry(this, 0));

        getResources();

        // read basic settings
        appPrefs = new AppPreferences(this);

        formatPrefs = new AppPreferences(this);
        dateFormat = formatPrefs.getDateFormat();
        // When the preference is true the 24-hour "HH:mm" is used, giving 14:05; when it is false
        // or missing, "h:mm a" gives 2:05 PM.
        boolean shownHour = formatPrefs.prefs.getBoolean("prefTimeFormat", false);
        timeFormat = shownHour ? "HH:mm" : "h:mm a";

        loginPrefs = new AppPreferences(this);
        dataSync = new SyncRepository(this);

        // The layout given to setupScreen must contain drawer_layout and nav_view, or the listener
        // call below fails on a null view.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The toggle ties the toolbar's navigation button to the drawer, and registering it as a
        // drawer listener keeps its icon following the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);

        // sync the toggle indicator with the current drawer state
        toggle.syncState();
        // ActionBarDrawerToggle.syncState() as decompiled inline: it needs the toggle's private
        // members, so it stays out of the build; the call above does the same.
        /*
        View drawerView = toggle.drawerLayout.f(8388611);
        // The slider position and the content description below follow the same drawer check, so
        // the icon and its description always agree.
        boolean mDrawerIconFlipEnabled = drawerView != null && DrawerLayout.n(drawerView);
        toggle.setPosition(mDrawerIconFlipEnabled ? 1.0f : 0.0f);

        View drawerView2 = toggle.drawerLayout.f(8388611);
        boolean mDrawerIndicatorEnabled = drawerView2 != null && DrawerLayout.n(drawerView2);
        int toSetResId = mDrawerIndicatorEnabled ? toggle.openDescRes : toggle.closeDescRes;
        boolean shouldAnimate = toggle.warnedHomeAsUp;
        ToggleDelegate mActionBarDrawerToggleImpl = toggle.delegate;
        // warnedHomeAsUp is set at most once. After that, the delegate is not asked again.
        if (!shouldAnimate && !mActionBarDrawerToggleImpl.isNavigationVisible()) {
            toggle.warnedHomeAsUp = true;
        }
        mActionBarDrawerToggleImpl.setUpIndicator(toggle.slider, toSetResId);
        */

        View headerLayout = navigationView.getHeaderView(0);
        TextView actDate = headerLayout.findViewById(R.id.weekday);
        // The header text is the formatted current date, a space, and then the short weekday name.
        StringBuilder dateText = new StringBuilder().append(FormatUtils.formatDate(AppHelper.getCurrentDate(), dateFormat)).append(" ");
        String weekday = AppHelper.getCurrentDate();
        // The current date is parsed as "yyyy-MM-dd" only to find the weekday; the fixed Locale.US
        // parser does not depend on the device locale.
        DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (weekday != null) {
            try {
                Date date = dayFormat.parse(weekday);
                // LocaleHolder.instance is created on first use, before its default locale names
                // the weekday.
                LocaleHolder holder = LocaleHolder.instance;
                if (holder == null && holder == null) {
                    LocaleHolder.instance = new LocaleHolder();
                }
                Locale locale = LocaleHolder.defaultLocale;
                weekday = new SimpleDateFormat("EEE", locale).format(date);
            } catch (ParseException e) {
                AppHelper.logException(e);
            }
        } else {
            // A null current date leaves the formatted date followed only by a trailing space.
            weekday = "";
        }
        actDate.setText(dateText.append(weekday).toString());
        LinearLayout setBtn = headerLayout.findViewById(R.id.navSettingsBtn);
        setBtn.setOnClickListener(this);

        exportRow = headerLayout.findViewById(R.id.exportRow);
        exportRow.setOnClickListener(this);

        lastSyncView = headerLayout.findViewById(R.id.cloudStatus2);
        statusView = headerLayout.findViewById(R.id.statusExport);

        // The name and email are filled only when a login name is stored; otherwise the header
        // keeps the layout's own texts.
        String loginName = loginPrefs.prefs.getString("prefLoginName", "");
        if (!TextUtils.isEmpty(loginName)) {
            TextView name2 = headerLayout.findViewById(R.id.cloudStatus);
            name2.setText(loginName);

            TextView email2 = headerLayout.findViewById(R.id.accountEmail);
            email2.setText(loginPrefs.prefs.getString("prefLoginEmail", ""));
        }

        MenuItem linkItem = navigationView.getMenu().findItem(R.id.menu_version);
        // The version label is the app name plus a fixed version string, shown in the action view
        // of the menu_version item.
        String version = getString(R.string.app_name) + " v6.11.13";
        TextView txtGo = linkItem.getActionView().findViewById(R.id.accountTitle);
        txtGo.setText(version);

        signInRow = headerLayout.findViewById(R.id.signInRow);
        signInRow.setOnClickListener(this);
        // With a subscription, the status reads as bought and the last sync time uses the date
        // pattern, a space and the time pattern.
        if (FinanceApp.hasSubscription()) {
            statusView.setText(R.string.statusBought);
            String timePattern = dateFormat + " " + timeFormat;
            String str = FormatUtils.formatDateTime(loginPrefs.getSyncTime(), timePattern);
            lastSyncView.setText(str);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 22 comes from the settings screen. Any result, even a cancel, starts
        // MainActivity, and finishAffinity closes every screen below it in the task.
        if (requestCode == 22) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finishAffinity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // close the drawer first if it is open
        final boolean drawerIndicatorEnabled = drawerLayout.isDrawerOpen(GravityCompat.START);

        if (drawerIndicatorEnabled) {
            drawerLayout.closeDrawers();
        } else {
            // On the calendar screen, back ends the whole task; other screens leave through
            // AppHelper.handleBack.
            if (this instanceof MainActivity) {
                finishAffinity();
            } else {
                AppHelper.handleBack(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The settings button of the header opens the settings; coming back restarts the
        // calendar (request code 22), so a changed setting shows everywhere.
        if (v.getId() == R.id.navSettingsBtn) {
            // Goes through the menu path, so the drawer closes and the same-screen check applies
            // just as for a drawer tap.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.menuSetting));
            return;
        }
        if (v == exportRow) {
            signOut();
        } else if (v == signInRow) {
            // The network is checked before the subscription, so an offline user sees the network
            // message even without a subscription.
            if (FormatUtils.isNetworkAvailable(this)) {
                if (FinanceApp.hasSubscription()) {
                    progressIndicator = ProgressIndicator.show(this, true, null);
                    // The sync request carries the stored login email, which is empty if none is
                    // stored.
                    AppUtils.requestManualSync(this, 3, loginPrefs.prefs.getString("prefLoginEmail", ""));
                } else {
                    Toast.makeText(this, R.string.msgLockFeature, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.msgNetworkError, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the screen of the tapped drawer item. The calendar comes back to the front, the
     * settings return with request code 22; the item of the screen in front only closes the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes on every tap, including ids that end in false.
        drawerLayout.closeDrawers();
        int id = item.getItemId();
        Class<?> screen;
        if (id == R.id.menu_calendar) {
            screen = MainActivity.class;
        } else if (id == R.id.menuStatistic) {
            screen = StatisticActivity.class;
        } else if (id == R.id.menuShiftList) {
            screen = ShiftListActivity.class;
        } else if (id == R.id.menuShiftAlarm) {
            screen = ShiftAlarmActivity.class;
        } else if (id == R.id.menuShiftPattern) {
            screen = ShiftPatternActivity.class;
        } else if (id == R.id.menuFriends) {
            screen = FriendActivity.class;
        } else if (id == R.id.menuFriendSchedule) {
            screen = FriendScheduleActivity.class;
        } else if (id == R.id.menuPurchase) {
            screen = PurchaseActivity.class;
        } else if (id == R.id.menuSetting) {
            screen = SettingActivity.class;
        } else if (id == R.id.menuHelp) {
            screen = HelpActivity.class;
        } else {
            return false;
        }
        // An exact class match means tapping the item of the screen already in front starts
        // nothing new.
        if (screen == getClass()) {
            return true;
        }
        if (screen == MainActivity.class) {
            // No new MainActivity intent is built; the calendar is reached through
            // AppHelper.handleBack, the same call that back presses use.
            AppHelper.handleBack(this);
        } else if (screen == SettingActivity.class) {
            startActivityForResult(new Intent(this, screen), 22);
        } else {
            startActivity(new Intent(this, screen));
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Unregisters before super.onPause, so no sync broadcast is handled while the screen is
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Only the "broadcastSync" action reaches the receiver, and only through the app-local
        // LocalBroadcastManager.
        IntentFilter intFilter = new IntentFilter("broadcastSync");
        syncReceiver = new SyncBroadcastReceiver(this, 0);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intFilter);
        super.onResume();
    }

    @Override
    public final void onStop() {
        // Closing the drawer after the stop means it is shut when the screen is shown again.
        super.onStop();
        //close nav drawer
        final boolean drawerIndicatorEnabled = drawerLayout.isDrawerOpen(GravityCompat.START);

        if (drawerIndicatorEnabled) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Works only when online. Subscribers get the hintDownload message with handler type 1 and
     * others get dialogSignInWarning with type 2. The TaskShowListener is set before show(), so it
     * is in place when the dialog appears.
     */
    private void signOut() {
        if (FormatUtils.isNetworkAvailable(this)) {
            if (FinanceApp.hasSubscription()) {
                MessageDialog upgradeDialog = new MessageDialog(this, getString(R.string.hintDownload), true);
                TransferTypeRegistry h = new TransferTypeRegistry(this, 1);
                upgradeDialog.dialog.setOnShowListener(new TaskShowListener(upgradeDialog, h));
                upgradeDialog.show();
            } else {
                MessageDialog upgradeDialog = new MessageDialog(this, getString(R.string.dialogSignInWarning), true);
                TransferTypeRegistry h = new TransferTypeRegistry(this, 2);
                upgradeDialog.dialog.setOnShowListener(new TaskShowListener(upgradeDialog, h));
                upgradeDialog.show();
            }
        } else {
            Toast.makeText(this, R.string.msgNetworkError, Toast.LENGTH_LONG).show();
        }
    }
}
