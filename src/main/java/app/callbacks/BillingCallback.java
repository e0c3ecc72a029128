package app.callbacks;

import app.billing.BillingManager;
import app.common.AppHelper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Result of an acknowledge (made with kind 5) or of the consume of a donation (made with the
 * manager). A failure is reported; a donation whose consume failed may be consumed again.
 */
public final class BillingCallback implements AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    public final int kind;
    public BillingManager manager;

    public BillingCallback(int kind) {
        this.kind = kind;
    }

    public BillingCallback(BillingManager manager, long startTime) {
        this.kind = 1;
        this.manager = manager;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0) {
            AppHelper.reportException(new Exception("BillingManager, acknowledgePurchase: "
                    + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
        }
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() != 0) {
            this.manager.donateTokens.remove(purchaseToken);
            AppHelper.reportException(new Exception("BillingManager, consumeAsync: "
                    + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
        }
    }
}
