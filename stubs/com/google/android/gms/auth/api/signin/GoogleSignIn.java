// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth). The real library needs
// Google Play services on the device and an OAuth client of a Firebase project, which nothing here
// has; this one signs in the account whose e-mail the user types in SignInHubActivity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point of the sign-in stand-in. The signed-in account is kept as its e-mail in the shared
 * preferences file {@link #PREFS}: SignInHubActivity writes it, GoogleSignInClient forgets it.
 */
public final class GoogleSignIn {

    static final String PREFS = "com.google.android.gms.signin";
    static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    /**
     * The options are not read: every account has an e-mail, an id token and a server auth code.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The account signed in through SignInHubActivity and not signed out since, else null.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = prefs(context).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /**
     * Reads the result of SignInHubActivity. A cancelled screen (no data, no e-mail) gives a
     * failed task whose exception is an ApiException with the status RESULT_CANCELED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (TextUtils.isEmpty(email)) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
