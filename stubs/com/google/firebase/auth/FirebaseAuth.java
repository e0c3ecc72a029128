// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth). The real library needs
// a Firebase project and Google Play services, which nothing here has; this one signs in the user
// named by a credential from the sign-in stand-in and keeps that user in memory.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Holds the current user of this process.
 */
public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";
    /** The id tokens of the sign-in stand-in's accounts are this prefix and the e-mail. */
    private static final String ID_TOKEN_PREFIX = "id-token:";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the user whose e-mail the credential's id token names. The real method hands back a
     * Task of AuthResult; its caller here listens with a listener of Object and reads the user from
     * getCurrentUser(), so this task's result is the signed-in user. A credential without such a
     * token gives a failed task.
     */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        String idToken = credential.idToken;
        if (idToken == null || !idToken.startsWith(ID_TOKEN_PREFIX)
                || idToken.length() == ID_TOKEN_PREFIX.length()) {
            Log.w(TAG, "signInWithCredential: no account in the credential");
            return Tasks.forException(new FirebaseException("The credential names no account."));
        }
        currentUser = new FirebaseUser(idToken.substring(ID_TOKEN_PREFIX.length()));
        Log.i(TAG, "signInWithCredential " + currentUser.getEmail());
        return Tasks.forResult(currentUser);
    }

    public void signOut() {
        Log.i(TAG, "signOut " + (currentUser == null ? null : currentUser.getEmail()));
        currentUser = null;
    }
}
