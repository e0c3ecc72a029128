/*
 * Receives the outcome of a restore: the restored items or an error message.
 */
package app.billing;

import java.util.ArrayList;

public interface PurchaseListener {
    void onPurchasesRestored(ArrayList items);

    void onPurchaseError(String message);
}
