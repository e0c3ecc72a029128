package version;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.common.AppHelper;

/**
 * Reads the version code stored at the last launch next to the installed version. The caller
 * compares them and stores the current one under PREFS_VERSION_KEY / PREFS_VERSION_CODE_KEY.
 */
public final class DbVersionChecker {

    public final SharedPreferences prefs;
    public final int storedVersionCode;
    public int currentVersionCode;
    public String versionName;

    public DbVersionChecker(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        storedVersionCode = prefs.getInt("PREFS_VERSION_CODE_KEY", 0);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppHelper.logException(e);
        }
    }
}
