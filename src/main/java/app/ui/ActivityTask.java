package app.ui;

import android.app.Activity;
import android.widget.Button;

import com.android.billingclient.api.SkuDetails;
import com.dormevo.melnobex.FinanceApp;
import com.dormevo.melnobex.PurchaseActivity;
import com.dormevo.melnobex.R;

/**
 * Work for a screen, posted to its UI thread. Kind 3 shows the purchase screen's products: each
 * button gets its product's title and price, a product whose details could not be had shows the
 * error text instead, and the product already owned cannot be bought again.
 */
public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                PurchaseActivity purchaseActivity = (PurchaseActivity) this.activity;
                showProduct(purchaseActivity.monthlyButton, purchaseActivity.monthlySkuDetails);
                showProduct(purchaseActivity.yearlyButton, purchaseActivity.yearlySkuDetails);
                return;
            default:
                return;
        }
    }

    private static void showProduct(Button button, SkuDetails skuDetails) {
        if (skuDetails == null) {
            button.setText(R.string.error_query_product_detail);
            button.setEnabled(false);
            return;
        }
        button.setText(skuDetails.getTitle() + "\n" + skuDetails.getPrice());
        button.setEnabled(!skuDetails.getSku().equals(FinanceApp.getActiveProductId()));
    }
}
