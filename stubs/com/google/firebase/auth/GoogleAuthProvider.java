// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth). The real library needs
// a Firebase project and Google Play services, which nothing here has; this provider wraps the
// sign-in stand-in's id token in a credential.
package com.google.firebase.auth;

/**
 * Makes credentials from Google sign-in tokens.
 */
public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /**
     * The access token is not used.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
