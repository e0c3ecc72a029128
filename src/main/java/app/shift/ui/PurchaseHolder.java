/*
 * Holds a PurchaseActivity that is fixed at construction; it has no behaviour of its own.
 */
package app.shift.ui;

import com.dormevo.melnobex.PurchaseActivity;

public final class PurchaseHolder {
    public final PurchaseActivity activity;

    public PurchaseHolder(PurchaseActivity purchaseActivity) {
        activity = purchaseActivity;
    }

}
