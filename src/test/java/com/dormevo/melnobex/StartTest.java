/*
 * Checks that launching a fresh install brings up the login screen with its sign-in button
 * visible, and that Launcher.describe of that screen includes the text "Melnobex v6.11.13".
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start of a fresh install, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void freshInstallReachesTheLoginScreen() {
        Activity front = Launcher.launch();

        assertEquals(LoginActivity.class, front.getClass());
        assertTrue(front.findViewById(R.id.sign_in_button).getVisibility() == View.VISIBLE);
        assertTrue(Launcher.describe(front).contains("Melnobex v6.11.13"));
    }
}
