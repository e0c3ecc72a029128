// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth). The real library needs
// Google Play services on the device and an OAuth client of a Firebase project, which nothing here
// has; this account is made from the e-mail typed in SignInHubActivity.
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in account. Its id, id token and server auth code are plain texts made from the e-mail
 * (no key, no signature): the id token is "id-token:" + e-mail, which FirebaseAuth reads back.
 */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return email;
    }

    public String getIdToken() {
        return "id-token:" + email;
    }

    public String getServerAuthCode() {
        return "auth-code:" + email;
    }
}
