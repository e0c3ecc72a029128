/*
 * Routes app start on every resume by checking the stored account. A missing email or a zero id
 * clears the session, opens LoginActivity and finishes the affinity stack. A valid account tags
 * crash reports with its email; then, if the connection state is 0 or the disabled state, a
 * RunnableTask runs on the UI thread, otherwise AccountLoadTask loads the account on the thread
 * pool. Back is swallowed so the screen cannot be left while this runs.
 */
package com.dormevo.melnobex;

import model.SyncParams;

import runnable.RunnableTask;

import app.net.AppPreferences;

import network.ConnectionStatus;

import task.AccountLoadTask;

import app.common.AppHelper;

import base.SimpleActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormevo.sync.bean.Account;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

/**
 * Splash activity. Checks the stored account and either loads it or opens the login screen.
 */
public class SplashActivity extends SimpleActivity {

    public AppPreferences accountStore;
    public String intentAction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentAction = getIntent().getAction();
        accountStore = new AppPreferences(this);
        Objects.toString(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Running the check in onResume rather than onCreate repeats it each time the screen
        // returns to the foreground.
        Account account = accountStore.getAccount();
        account.toString();
        if (TextUtils.isEmpty(account.getEmail()) || account.getId() == 0L) {
            AppHelper.clearSession(this);
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finishAffinity closes this and the activities below it that share its affinity, so
            // back cannot return to the splash.
            finishAffinity();
        } else {
            FirebaseCrashlytics.getInstance().setUserId(account.getEmail());
            // Create connection status
            ConnectionStatus connection = new ConnectionStatus(this);
            int state = connection.state;
            if (state == 0 || state == connection.disabledState) {
                runOnUiThread(new RunnableTask(this, 4));
            } else {
                SyncParams param = new SyncParams();
                param.activity = this;
                param.account = account;
                // THREAD_POOL_EXECUTOR runs the load alongside other AsyncTasks instead of
                // queueing it on the serial default executor.
                new AccountLoadTask(param, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }

        }

    }

    @Override
    public final void onBackPressed() {
        // disable back button
    }

}
