/*
 * Android service hosting the sync adapter. onCreate creates a MimeZaAdapter from the application
 * context, and onBind hands the framework that adapter's binder.
 */
package com.dormevo.melnobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
    public static final Object lock = new Object();
    public static MimeZaAdapter syncAdapter = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The static lock and null check keep one adapter per process, even when onCreate runs
        // again for a new service instance.
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new MimeZaAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
