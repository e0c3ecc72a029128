// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The real library
// needs a Firebase project, which nothing here has; this one writes what it is given to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Logs the user id, keys and exceptions with android.util.Log instead of sending them.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "setUserId " + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
