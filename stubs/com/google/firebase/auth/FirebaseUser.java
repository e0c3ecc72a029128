// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth). The real library needs
// a Firebase project and Google Play services, which nothing here has; this user is made from the
// e-mail of the signed-in account.
package com.google.firebase.auth;

/**
 * A signed-in user: its e-mail, and as display name the part of the e-mail before the "@".
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }
}
