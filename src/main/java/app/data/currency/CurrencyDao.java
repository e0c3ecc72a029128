package app.data.currency;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.finance.bean.Currency;

/**
 * The currency table, kept in its own database apart from the synced schema. A new database is
 * seeded with common currencies, marked default; the user adds, edits and deletes others. The
 * helper must be closed when the DAO is no longer used.
 */
public final class CurrencyDao {

    /**
     * Column order code, sign, desc, isDefault, as the list reads them by index.
     */
    public static final String[] COLUMNS = {"currencyCode", "sign", "desc", "isDefault"};

    /**
     * The seeded currencies: code, sign and description of each.
     */
    private static final String[][] DEFAULT_CURRENCIES = {
            {"AUD", "$", "Australian Dollar"},
            {"CAD", "$", "Canadian Dollar"},
            {"CHF", "CHF", "Swiss Franc"},
            {"CNY", "¥", "Chinese Yuan"},
            {"EUR", "€", "Euro"},
            {"GBP", "£", "British Pound"},
            {"INR", "₹", "Indian Rupee"},
            {"JPY", "¥", "Japanese Yen"},
            {"KRW", "₩", "South Korean Won"},
            {"USD", "$", "US Dollar"}};

    public final SQLiteOpenHelper helper;
    public final SQLiteDatabase database;

    public CurrencyDao(Context context) {
        helper = new CurrencyDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Writes the row of currency's code: an edit replaces the stored row, an add inserts one.
     */
    public void save(Currency currency) {
        database.insertWithOnConflict("currency", null, toValues(currency), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String code) {
        database.delete("currency", "currencyCode=?", new String[]{code});
    }

    private static ContentValues toValues(Currency currency) {
        ContentValues cv = new ContentValues();
        cv.put("currencyCode", currency.getCode());
        cv.put("sign", currency.getSign());
        cv.put("desc", currency.getDesc());
        cv.put("isDefault", currency.isDefault() ? 1 : 0);
        return cv;
    }

    /**
     * Opens currency.db and creates and seeds its one table on first use.
     */
    private static final class CurrencyDbHelper extends SQLiteOpenHelper {

        CurrencyDbHelper(Context context) {
            super(context, "currency.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE currency (currencyCode text primary key, sign text, desc text,"
                    + " isDefault integer default 0)");
            for (String[] row : DEFAULT_CURRENCIES) {
                Currency currency = new Currency();
                currency.setCode(row[0]);
                currency.setSign(row[1]);
                currency.setDesc(row[2]);
                currency.setDefault(true);
                db.insert("currency", null, toValues(currency));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
