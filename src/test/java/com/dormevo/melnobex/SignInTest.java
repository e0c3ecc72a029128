/*
 * Exercises the sign-in flow under Robolectric: a full sign-in and the preferences it stores, a
 * sign-in that is backed out of or started offline, a later start with and without a network, and
 * logout from the drawer. The Google sign-in hub activity is built from the intent the login
 * screen starts, and its result is handed back to the login screen. The network is removed through
 * the shadow ConnectivityManager, and the stored account is read back from the shared preferences.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.OkHttpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, stay signed in, sign out (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void newEmailSignsInAndLandsOnTheCalendarWithTheAccountStored() {
        Activity front = FreshInstall.signIn("first.signin@example.com");

        assertEquals(MainActivity.class, front.getClass());
        assertEquals("first.signin@example.com", FreshInstall.prefs().getString("prefLoginEmail", ""));
        // The stored login name is the part of the email before the '@'.
        assertEquals("first.signin", FreshInstall.prefs().getString("prefLoginName", ""));
        // Both the account id and the device id must be set to something other than 0.
        assertNotEquals(0L, FreshInstall.prefs().getLong("prefAccountId", 0L));
        assertNotEquals(0L, FreshInstall.prefs().getLong("prefDeviceId", 0L));
    }

    @Test
    public void backingOutOrNoNetworkLeavesTheLoginScreen() {
        Activity login = Launcher.launch();
        login.findViewById(R.id.sign_in_button).performClick();
        // The button starts the sign-in hub activity. Backing out there produces a result, which
        // is fed back to the login screen as if that activity had returned.
        Intent request = shadowOf(login).getNextStartedActivity();
        SignInHubActivity signIn = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        signIn.onBackPressed();
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Launcher.settle();

        TextView error = login.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.error_signing_in), error.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());

        // With no active network the button only shows the no-internet toast and starts no
        // activity.
        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(login.getString(R.string.noInternetMsg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nextStartOpensTheCalendarOnlineAndOffline() {
        FreshInstall.signIn("next.start@example.com");
        // A new start is a new process: without the session cookie the account logs in again, and
        // the stored account is refreshed from the server's.
        OkHttpUtil.cookieManager.getCookieStore().removeAll();
        FreshInstall.prefs().edit().remove("prefLoginName").commit();

        assertEquals(MainActivity.class, Launcher.launch().getClass());
        assertEquals("next.start", FreshInstall.prefs().getString("prefLoginName", ""));

        // Offline the stored account opens the calendar as it is.
        FreshInstall.prefs().edit().remove("prefLoginName").commit();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class, Launcher.launch().getClass());
        assertEquals("", FreshInstall.prefs().getString("prefLoginName", ""));
    }

    @Test
    public void drawerLogoutClearsTheSessionAndReturnsToLogin() {
        MainActivity main = (MainActivity) FreshInstall.signIn("log.out@example.com");
        // This row opens a confirmation dialog; its positive button logs out, and Launcher.follow
        // returns the screen that comes to the front.
        main.exportRow.performClick();
        AlertDialog dialog = HolidayTest.latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity front = Launcher.follow(main);

        assertEquals(LoginActivity.class, front.getClass());
        // Logout clears the email and the account id from the preferences.
        assertEquals("", FreshInstall.prefs().getString("prefLoginEmail", ""));
        assertEquals(0L, FreshInstall.prefs().getLong("prefAccountId", 0L));
    }
}
