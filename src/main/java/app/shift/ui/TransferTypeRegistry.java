package app.shift.ui;

import java.util.ArrayList;

import app.billing.PurchaseListener;
import app.common.AppHelper;

import com.dormevo.melnobex.FinanceApp;
import com.dormevo.melnobex.PurchaseJobService;
import com.dormevo.melnobex.R;

/**
 * Ties a drawer screen to what it asked for. Kind 0 listens to the billing manager, hands the
 * store's purchases to PurchaseJobService for the server to verify and marks the drawer header as
 * subscribed once the purchases are known; kinds 1 and 2 are the two sign-out
 * dialogs (with and without a subscription) and run the sign-out task.
 */
public final class TransferTypeRegistry implements PurchaseListener {
    public final BaseDrawerActivity activity;
    public final int kind;

    public TransferTypeRegistry(BaseDrawerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPurchasesRestored(ArrayList items) {
        if (kind == 0 && !items.isEmpty()) {
            PurchaseJobService.enqueuePurchases(activity, AppHelper.mapPurchases(items));
        }
        if (kind == 0 && FinanceApp.hasSubscription() && activity.statusView != null) {
            activity.statusView.setText(R.string.statusBought);
        }
    }

    @Override
    public void onPurchaseError(String message) {
    }
}
