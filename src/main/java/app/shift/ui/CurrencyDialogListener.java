package app.shift.ui;

import app.dialog.ResultCallback;

import com.dormevo.finance.bean.Currency;
import com.dormevo.melnobex.CurrencyActivity;

/**
 * Saves the currency the add or edit dialog returns; the list is reloaded afterwards.
 */
public final class CurrencyDialogListener implements ResultCallback {

    public final CurrencyActivity activity;

    public CurrencyDialogListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        Currency currency = (Currency) result;
        activity.currencyDao.save(currency);
        activity.loadCurrencies();
    }
}
