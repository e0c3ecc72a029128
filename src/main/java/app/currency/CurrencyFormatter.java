package app.currency;

import android.content.Context;

/**
 * app.format.CurrencyFormatter under the name the settings screen imports; it adds nothing.
 */
public class CurrencyFormatter extends app.format.CurrencyFormatter {

    public CurrencyFormatter(Context context) {
        super(context);
    }
}
