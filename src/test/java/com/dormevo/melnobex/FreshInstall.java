package com.dormevo.melnobex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.melnobex.service.SyncService;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.billing.BillingManager;
import app.data.db.DatabaseManager;
import app.net.OkHttpUtil;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Gives each test a fresh install of the app against the stand-in server. The server is started
 * once for the whole run (the app's HTTP client is built once per process and keeps the address
 * melnobex.server names); each test signs in with its own e-mail. After a test, the process-wide
 * singletons the app keeps (the database manager, the billing manager, the sync adapter, the HTTP
 * session cookie, the purchase map, the Firebase user) are let go, as they would be when a new
 * install starts a new process.
 */
public class FreshInstall extends ExternalResource {

    private static StubServer server;

    /** The stand-in server, started on first use, with melnobex.server pointing at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("melnobex.server", server.getUrl());
        }
        return server;
    }

    @Override
    protected void before() {
        server();
    }

    @Override
    protected void after() {
        DatabaseManager manager = DatabaseManager.instance;
        if (manager != null && manager.database != null && manager.database.isOpen()) {
            manager.database.close();
        }
        DatabaseManager.instance = null;
        DatabaseManager.helper = null;
        BillingManager.instance = null;
        // SyncService builds its adapter once per process, holding the application it was built with.
        SyncService.syncAdapter = null;
        OkHttpUtil.cookieManager.getCookieStore().removeAll();
        FinanceApp.purchaseOrders.clear();
        FirebaseAuth.getInstance().signOut();
        // Two libraries keep state per process that a new install would not have: the
        // LocalBroadcastManager instance, with the receivers of the screens earlier tests left open
        // (MainActivity unregisters only in onDestroy), and FileProvider's paths, which name the
        // data directory of the test that first shared a file.
        try {
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's default preferences. */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in as a user would: from the start to the login screen, the sign-in button, the
     * e-mail typed on the sign-in screen, and on to the screen the app opens next.
     */
    public static Activity signIn(String email) {
        Activity login = Launcher.launch();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        SignInHubActivity signIn = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        signIn.emailText.setText(email);
        signIn.okButton.performClick();
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return Launcher.follow(login);
    }
}
