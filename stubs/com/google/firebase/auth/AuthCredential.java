// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth). The real library needs
// a Firebase project and Google Play services, which nothing here has; this credential only
// carries the Google id token it was made from.
package com.google.firebase.auth;

/**
 * A credential made by {@link GoogleAuthProvider#getCredential}.
 */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
