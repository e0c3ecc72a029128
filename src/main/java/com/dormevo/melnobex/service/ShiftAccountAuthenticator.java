/*
 * Minimal account authenticator that fills the AbstractAccountAuthenticator contract for the app's
 * account type. addAccount and confirmCredentials return null, meaning no result bundle. Token,
 * token-label, credential-update, property-editing and feature requests throw
 * UnsupportedOperationException. It keeps no state beyond the context passed to the superclass,
 * and GenericAccountService creates it and exposes its binder.
 */
package com.dormevo.melnobex.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public final class ShiftAccountAuthenticator extends AbstractAccountAuthenticator {

    public ShiftAccountAuthenticator(Context context) {
        super(context);
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse,
            String s, String s1, String[] strings, Bundle bundle) {
        return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse,
            Account account, String s, Bundle bundle) {
        // Accounts of this type never issue auth tokens, so every token request ends in this
        // exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getAuthTokenLabel(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse,
            Account account, Bundle bundle) {
        return null;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse,
            Account account, String s, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse,
            Account account, String[] strings) {
        throw new UnsupportedOperationException();
    }

}
