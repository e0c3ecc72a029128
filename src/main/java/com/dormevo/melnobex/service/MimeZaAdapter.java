/*
 * Runs the app's background sync as an Android sync adapter. The constructor prepares the database
 * accessor and its DAOs, builds the preference and network helpers, and clears the prefChanged
 * flag. onPerformSync then transfers data when the device is online and sync is on. When the
 * request asks for it, onPerformSync also broadcasts the server status locally so an open screen
 * can react.
 */
package com.dormevo.melnobex.service;

import app.data.db.DatabaseAccessor;
import app.data.db.ShiftDao;
import app.net.AppPreferences;
import app.melnobex.sync.MelnobexTask;
import app.util.AppUtils;

import app.common.AppHelper;
import app.format.FormatUtils;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class MimeZaAdapter extends AbstractThreadedSyncAdapter {

    /**
     * The application context is kept so that onPerformSync works with a context tied to the
     * process rather than to the component that created the adapter.
     */
    public final Context appContext;

    public MimeZaAdapter(Context context) {
        // The true argument asks the framework to auto-initialize the adapter, as
        // AbstractThreadedSyncAdapter defines for that flag.
        super(context, true);
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        // Create the DAOs up front
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        // Each of the three DAO fields is filled only if the fresh accessor left it null, and all
        // three get a ShiftDao over the same database.
        if (databaseAccessor.calendarDao == null) {
            databaseAccessor.calendarDao = new ShiftDao(databaseAccessor.getDatabase());
        }
        databaseAccessor.getSettingDao();
        databaseAccessor.getHolidayMasterDao();
        databaseAccessor.getPreferenceDao();
        // This app has no such DAO or table; the call stays out of the build.
        /*
        databaseAccessor.getCategoryDao();
        */
        if (databaseAccessor.holidayDao == null) {
            databaseAccessor.holidayDao = new ShiftDao(databaseAccessor.getDatabase());
        }
        // This app has no such DAOs or tables; the calls stay out of the build.
        /*
        databaseAccessor.getWorkDao();
        databaseAccessor.getTagDao();
        */
        if (databaseAccessor.patternDao == null) {
            databaseAccessor.patternDao = new ShiftDao(databaseAccessor.getDatabase());
        }
        // This app has no such DAO or table; the call stays out of the build.
        /*
        databaseAccessor.getNoteDao();
        */
        PreferenceManager.getDefaultSharedPreferences(context);
        new MelnobexTask(context, 4);
        new AppPreferences(context);
        // Building a ShiftApiClient installs the User-Agent and X-App-Identifier headers on the
        // shared HTTP interceptor, so later sync requests carry them.
        new ShiftApiClient(context);
        context.getResources();
        // commit writes synchronously, so prefChanged already reads false before the constructor
        // returns.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("prefChanged", false);
        edit.commit();
    }

    @Override // android.content.AbstractThreadedSyncAdapter
    public final void onPerformSync(Account account, Bundle bundle, String str, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        Context context = this.appContext;
        // Both checks must pass; when the device is offline or sync is off, nothing is transferred
        // and nothing is broadcast.
        if (FormatUtils.isNetworkAvailable(context) && FormatUtils.isSyncEnabled()) {
            String syncTransferData = null;
            // getInt returns 0 when syncType is absent, and 0 suppresses the broadcast below.
            int i = bundle.getInt("syncType");
            try {
                syncTransferData = AppUtils.syncTransferData(context);
            } catch (IOException e) {
                // On a failed transfer the exception message takes the place of the server status,
                // so listeners still receive a value, and the error is reported.
                syncTransferData = e.getMessage();
                AppHelper.reportError(e);
            }
            if (i != 0) {
                Intent intent = new Intent("broadcastSync");
                // The caller's bundle is reused, so its own keys plus syncServerStatus all become
                // the intent extras.
                bundle.putString("syncServerStatus", syncTransferData);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            return;
        }
        context.getString(2131887252);
    }
}
