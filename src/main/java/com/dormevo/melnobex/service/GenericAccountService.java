/*
 * Android service that exposes ShiftAccountAuthenticator to the account manager. onCreate builds
 * the authenticator and onBind returns its binder, relying on the service lifecycle to run
 * onCreate before any bind.
 */
package com.dormevo.melnobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GenericAccountService extends Service {

    public ShiftAccountAuthenticator authenticator;

    @SuppressWarnings("EmptyMethod")
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onCreate() {
        authenticator = new ShiftAccountAuthenticator(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
