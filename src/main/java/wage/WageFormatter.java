package wage;

import android.content.Context;

import app.format.CurrencyFormatter;

/**
 * CurrencyFormatter under the name the day screen imports; it adds nothing.
 */
public class WageFormatter extends CurrencyFormatter {

    public WageFormatter(Context context) {
        super(context);
    }
}
