package app.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Money amounts in the currency format of the settings: the sign (prefCurrencySign), where it
 * stands (prefAmountFormatType) and the decimal places (prefDecimalPlace).
 */
public class CurrencyFormatter {
    public final SharedPreferences preferences;

    public CurrencyFormatter(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The amount in the format of the settings.
     */
    public String format(double amount) {
        return format(amount, preferences.getString("prefCurrencySign", "$"),
                preferences.getInt("prefAmountFormatType", 0), preferences.getInt("prefDecimalPlace", 2));
    }

    /**
     * The amount with decimalPlace decimals and grouping, and the sign placed by formatType: 0
     * "$9.90", 1 "$ 9.90", 2 "9.90$", 3 "9.90 $".
     */
    public static String format(double amount, String sign, int formatType, int decimalPlace) {
        NumberFormat numberFormat = DecimalFormat.getNumberInstance();
        numberFormat.setGroupingUsed(true);
        numberFormat.setMinimumFractionDigits(decimalPlace);
        numberFormat.setMaximumFractionDigits(decimalPlace);
        String number = numberFormat.format(amount);
        switch (formatType) {
            case 1:
                return sign + " " + number;
            case 2:
                return number + sign;
            case 3:
                return number + " " + sign;
            default:
                return sign + number;
        }
    }
}
