// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth). The real library needs
// Google Play services on the device and an OAuth client of a Firebase project, which nothing here
// has; this client opens SignInHubActivity and forgets the account on sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Client made by {@link GoogleSignIn#getClient}. Its tasks are already complete when returned.
 */
public class GoogleSignInClient {

    private static final String TAG = "GoogleSignInClient";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the stand-in screen where the user types the e-mail of the account.
     */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        forget("signOut");
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        forget("revokeAccess");
        return Tasks.forResult(null);
    }

    private void forget(String action) {
        Log.i(TAG, action + " " + GoogleSignIn.prefs(activity).getString(GoogleSignIn.KEY_EMAIL, null));
        GoogleSignIn.prefs(activity).edit().remove(GoogleSignIn.KEY_EMAIL).apply();
    }
}
