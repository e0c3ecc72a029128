/*
 * Sets a boolean in the default shared preferences to mark that the app crashed, then passes the
 * same thread and throwable on to the wrapped handler.
 */
package app.rating;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.melnobex.MainActivity;

/**
 * Records that the app has crashed, then hands the exception on to the previous handler.
 */
public final class CrashFlagHandler implements Thread.UncaughtExceptionHandler {

    public final SharedPreferences preferences;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashFlagHandler(Thread.UncaughtExceptionHandler defaultHandler, MainActivity activity) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.defaultHandler = defaultHandler;
    }

	@Override
	public void uncaughtException(Thread t, Throwable e) {
        // commit() writes synchronously, unlike apply(), so the flag is stored before control
        // passes to the wrapped handler.
        preferences.edit().putBoolean("app_rate_app_has_crashed", true).commit();

        // defaultHandler must be non-null because the constructor does not check it.
        defaultHandler.uncaughtException(t, e);
	}
}
