package app.connection;

import android.util.Log;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Hears the end of the connection the BillingManager starts when it is made (kind 4). Any result
 * clears the manager's connecting flag; a failed setup is recorded through the billing config.
 */
public final class ConnectionCallback implements BillingClientStateListener {
    public final BillingManager manager;
    public final long startTime;
    public final int kind;

    public ConnectionCallback(BillingManager manager, long startTime, int kind) {
        this.manager = manager;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        this.manager.connecting = false;
        // 0 is the billing library's OK response.
        if (billingResult.getResponseCode() != 0) {
            Log.e("BillingManager", "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            this.manager.config.onBillingSetupFailed();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        this.manager.connecting = false;
    }
}
