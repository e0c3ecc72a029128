package com.dormevo.melnobex;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.melnobex.service.AppMessagingService;
import com.dormevo.melnobex.service.SyncService;
import com.google.firebase.messaging.RemoteMessage;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.db.DatabaseAccessor;
import app.format.FormatUtils;
import app.mimeza.ShiftCalendarSyncTask;
import app.mimeza.ShiftDao;
import app.net.OkHttpUtil;
import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sync with the server: the drawer's sync row asks the framework for a sync of the signed-in
 * account, and the app's own sync adapter (SyncService's MimeZaAdapter) exchanges the tables with
 * the stand-in server. Robolectric runs no sync adapter by itself, so after the app has requested
 * a sync the test runs the adapter as the system would, with the recorded account and extras, and
 * reads the "broadcastSync" broadcast, the drawer and the database.
 *
 * <p>Two devices of one account are two installs in turn in the one test process: the first is
 * let go of as FreshInstall does after a test, its HTTP session cookie and sync adapter with it,
 * and a fresh one signs in with the same e-mail. The first device's database file and preferences are kept aside
 * meanwhile and put back when it comes back, as the first phone would still hold them; it then
 * hears the second device's push message and syncs. Shifts are made and cleared through the app's
 * own writers (the shift edit screen's ShiftSettingWriter, the calendar's ShiftCalendarSyncTask).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    static final String AUTHORITY = "com.dormevo.melnobex.provider";
    static final String SEND_MESSAGE = "/melnobex/syncDataV2Service/sendMessage.action";

    @Rule
    public final FreshInstall app = new FreshInstall();

    /** A new process: the phone's auto-sync setting on, as it comes. */
    @Before
    public void newProcess() {
        ContentResolver.setMasterSyncAutomatically(true);
    }

    @Test
    public void shiftsReachASecondDeviceAndItsDeleteReachesTheFirst() throws IOException {
        String email = "sync-devices@example.com";
        String day = PatternTest.date(Calendar.getInstance(), 1);
        BaseDrawerActivity first = signInPaid(email);
        ShiftSetting early = StatisticTest.shiftType(first, "Early", "06:00", "14:00", 0f);
        StatisticTest.put(first, early, day, 0, 0, 0f);
        // the sync that sends the new shift asks the account's other devices to sync; the next one, with nothing new, does not
        OkHttpClient client = OkHttpUtil.getClient();
        List<String> posted = new ArrayList<>();
        OkHttpUtil.client = client.newBuilder().addInterceptor(chain -> {
            posted.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build();
        first = sync(first);
        assertTrue(posted.remove(SEND_MESSAGE));
        assertEquals(FormatUtils.formatDateTime(FreshInstall.prefs().getLong("prefSyncTime", 0), first.dateFormat + " " + first.timeFormat),
                first.lastSyncView.getText().toString());
        first = sync(first);
        OkHttpUtil.client = client;
        assertFalse(posted.contains(SEND_MESSAGE));

        File firstDatabase = new File(first.getCacheDir(), "first-device.db");
        Files.copy(first.getDatabasePath("melnobex.db").toPath(), firstDatabase.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Map<String, ?> firstPreferences = new HashMap<>(FreshInstall.prefs().getAll());
        newInstall(null, null);

        BaseDrawerActivity second = sync(signInPaid(email));
        assertEquals("Early|E|06:00|14:00", rows("select name, shortName, startTime, endTime from SHIFT_SETTING where uid=?", early.getUid()));
        assertEquals(early.getUid(), rows("select shiftUid from SHIFT_CALENDAR where shiftDate=?", day));
        ShiftDao secondCalendar = new ShiftDao(second, 1);
        ShiftCalendar clear = new ShiftCalendar();
        clear.setShiftDate(day);
        ((DatabaseAccessor) secondCalendar.accessor).runInTransaction(new ShiftCalendarSyncTask(secondCalendar, clear, 1));
        sync(second);
        long secondDevice = FreshInstall.prefs().getLong("prefDeviceId", 0);

        newInstall(firstDatabase, firstPreferences);
        FinanceApp.purchaseOrders.put("com.dormevo.melnobex.standard.monthly", "test-order");
        Launcher.launch();
        int requested = requests(email);
        message(FreshInstall.prefs().getLong("prefDeviceId", 0));
        assertEquals(requested, requests(email));
        message(secondDevice);
        assertEquals(requested + 1, requests(email));
        runAdapter(email);
        assertEquals("", rows("select shiftUid from SHIFT_CALENDAR where shiftDate=?", day));
        assertEquals("Early", rows("select name from SHIFT_SETTING where uid=?", early.getUid()));
    }

    @Test
    public void syncNeedsNetworkAndSubscription() {
        String email = "sync-checks@example.com";
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn(email);
        main.signInRow.performClick();
        assertEquals(main.getString(R.string.msgLockFeature), ShadowToast.getTextOfLatestToast());
        message(FreshInstall.prefs().getLong("prefDeviceId", 0) + 1);
        assertEquals(0, requests(email));

        FinanceApp.purchaseOrders.put("com.dormevo.melnobex.standard.monthly", "test-order");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.signInRow.performClick();
        assertEquals(main.getString(R.string.msgNetworkError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(email));
    }

    /** Signs in; the subscription is set by this test alone. */
    private static BaseDrawerActivity signInPaid(String email) {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn(email);
        FinanceApp.purchaseOrders.put("com.dormevo.melnobex.standard.monthly", "test-order");
        return main;
    }

    /**
     * Lets go of the running install and starts another in the same place: on the given database
     * file and preferences, or, without them, on none.
     */
    private void newInstall(File database, Map<String, ?> preferences) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        app.after();
        newProcess();
        if (database == null) {
            context.deleteDatabase("melnobex.db");
        } else {
            Files.copy(database.toPath(), context.getDatabasePath("melnobex.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SharedPreferences.Editor editor = FreshInstall.prefs().edit().clear();
        if (preferences != null) {
            for (Map.Entry<String, ?> entry : preferences.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                }
            }
        }
        editor.commit();
        ((FinanceApp) context).onCreate();
    }

    private static int requests(String email) {
        return SettingsTest.syncRequests(new Account(email, AUTHORITY + ".account"));
    }

    /** The push message another device's sync sends through the server. */
    private static void message(long deviceId) {
        Bundle data = new Bundle();
        data.putString("action", "sync");
        data.putString("deviceId", String.valueOf(deviceId));
        Robolectric.buildService(AppMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Taps the drawer's sync row, runs the sync it requested, checks the broadcast status "1" and
     * gives the drawer screen in front afterwards.
     */
    private static BaseDrawerActivity sync(BaseDrawerActivity screen) {
        String email = FreshInstall.prefs().getString("prefLoginEmail", "");
        int before = requests(email);
        List<Activity> shown = new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        screen.signInRow.performClick();
        assertEquals(before + 1, requests(email));
        assertEquals("1", runAdapter(email));
        // On success the drawer screen recreates itself.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity.getClass() == screen.getClass() && !shown.contains(activity)) {
                return (BaseDrawerActivity) activity;
            }
        }
        throw new AssertionError("the drawer screen was not recreated");
    }

    /** Runs the app's sync adapter as the system would for the account's last request; gives the status it broadcast. */
    static String runAdapter(String email) {
        Account account = new Account(email, AUTHORITY + ".account");
        List<String> statuses = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("syncServerStatus"));
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("broadcastSync"));
        Robolectric.buildService(SyncService.class).create();
        SyncService.syncAdapter.onPerformSync(account, ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras,
                AUTHORITY, null, new SyncResult());
        Launcher.settle();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        return statuses.isEmpty() ? null : statuses.get(0);
    }

    /** The rows of a query, columns joined by '|', rows by ','. */
    private static String rows(String sql, String arg) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = new DatabaseAccessor().getDatabase().rawQuery(sql, new String[]{arg})) {
            while (cursor.moveToNext()) {
                out.append(out.length() > 0 ? "," : "");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    out.append(i > 0 ? "|" : "").append(cursor.getString(i));
                }
            }
        }
        return out.toString();
    }
}
