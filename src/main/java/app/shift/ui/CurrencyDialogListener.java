package app.shift.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.data.currency.CurrencyDao;
import app.dialog.ResultCallback;

import com.dormevo.finance.bean.Currency;
import com.dormevo.melnobex.CurrencyActivity;

/**
 * Saves the currency the add or edit dialog returns. The row is keyed by the currency code, so an
 * edit replaces the stored row and an add inserts one; the list is reloaded afterwards.
 */
public final class CurrencyDialogListener implements ResultCallback {

    public final CurrencyActivity activity;

    public CurrencyDialogListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        Currency currency = (Currency) result;
        // Same column order as CurrencyDao.COLUMNS: code, sign, desc, default.
        ContentValues values = new ContentValues();
        values.put(CurrencyDao.COLUMNS[0], currency.getCode());
        values.put(CurrencyDao.COLUMNS[1], currency.getSign());
        values.put(CurrencyDao.COLUMNS[2], currency.getDesc());
        values.put(CurrencyDao.COLUMNS[3], currency.isDefault() ? 1 : 0);
        activity.currencyDao.database.insertWithOnConflict("currency", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        activity.loadCurrencies();
    }
}
