package app.melnobex.ui;

import app.net.AppPreferences;

import com.dormevo.melnobex.FinanceApp;

/**
 * The holiday calendar the user chose in the settings: its country and the app language its
 * holiday names are kept in.
 */
public final class CountryHelper {

    public static String getCountry() {
        return new AppPreferences(FinanceApp.instance).getChosenHoliday();
    }

    public static int getLanguage() {
        return new AppPreferences(FinanceApp.instance).getLanguage();
    }
}
