package com.dormevo.melnobex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import app.shift.ui.BaseDrawerActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, under Robolectric. FinanceApp comes from the
 * manifest, the launcher intent opens SplashActivity, the main looper and the app's background
 * work run to rest, and each activity the app starts is brought to the front in turn. The
 * stand-in server of stubs/ runs on 127.0.0.1 and melnobex.server points the app at it.
 * README: {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        FreshInstall.server();
        System.out.println(describe(launch()));
    }

    /** Opens SplashActivity from the launcher intent and follows the app to the screen it rests on. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /** Runs the app to rest, then opens each activity it started, until it starts none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity front) {
        while (true) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return front;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                front = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens a screen from the drawer of a drawer screen, as the user does, and returns it. */
    public static Activity open(Activity drawerScreen, int item) {
        NavigationView nav = drawerScreen.findViewById(R.id.nav_view);
        MenuItem menuItem = nav.getMenu().findItem(item);
        ((BaseDrawerActivity) drawerScreen).onNavigationItemSelected(menuItem);
        return follow(drawerScreen);
    }

    /** Idles the main looper until it and the AsyncTask pool have nothing left to do. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The activity in front, its title and the texts the user sees, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity.getClass().getSimpleName()).append('\n');
        out.append("title: ").append(activity.getTitle()).append('\n');
        appendTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Appends "text: ...\n" for each shown, non-empty TextView under view, in layout order. */
    static void appendTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), out);
            }
        }
    }
}
