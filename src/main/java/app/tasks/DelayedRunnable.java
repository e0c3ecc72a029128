package app.tasks;

import app.billing.BillingManager;
import app.billing.PurchaseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Restore: once the billing client is connected, asks it for the account's subscriptions and
 * hands them to the listener, or the client's message when the query fails. The outcome is
 * recorded through the billing config.
 */
public final class DelayedRunnable implements Runnable, PurchasesResponseListener {
    public final BillingManager manager;
    public final PurchaseListener listener;

    public DelayedRunnable(BillingManager manager, PurchaseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        this.manager.billingClient.queryPurchasesAsync(params, this);
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        boolean ok = billingResult.getResponseCode() == 0;
        this.manager.config.onPurchasesQueried(ok);
        if (ok) {
            this.listener.onPurchasesRestored(new ArrayList<>(list));
        } else {
            this.listener.onPurchaseError(billingResult.getDebugMessage());
        }
    }
}
