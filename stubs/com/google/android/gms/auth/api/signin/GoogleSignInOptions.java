// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth). The real library needs
// Google Play services on the device and an OAuth client of a Firebase project, which nothing here
// has; these options are accepted and not read.
package com.google.android.gms.auth.api.signin;

/**
 * Sign-in options. The stand-in's accounts always carry an e-mail and an id token, so what is
 * requested here changes nothing.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    /**
     * Builder of the options; the web client id given to requestIdToken is not used.
     */
    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
