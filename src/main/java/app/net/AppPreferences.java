/*
 * Reads the app's settings from the default SharedPreferences, falling back to fixed defaults when
 * a key is missing, and writes single values back. getAccount and getDevice build fresh Account
 * and Device objects each call, from stored values plus app version, ANDROID_ID and Build fields.
 * getStartDate turns a stored start date into the most recent yearly occurrence that is not more
 * than a year back; isMonthStart and the alias methods at the end build on it.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dormevo.sync.bean.Account;
import com.dormevo.sync.bean.Device;

import app.common.AppHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppPreferences {

    /**
     * Kept so getDevice can reach the content resolver and getAccount can read the app version.
     */
    public final Context context;
    public final SharedPreferences prefs;

    public final Resources res;

    /**
     * The same SharedPreferences as prefs, under the names the screens use.
     */
    public final SharedPreferences preferences, sharedPreferences;

    /**
     * The same Resources as res, under the name the settings screen uses.
     */
    public final Resources resources;

    public AppPreferences(Context context) {
        this.context = context;
        res = this.context.getResources();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = prefs;
        sharedPreferences = prefs;
        resources = res;
    }

    public boolean isHolidayEnabled() {
        String calendarCode = prefs.getString("prefChooseHoliday", "");
        // Holidays count as enabled only when a calendar code is stored and it is not "NONE"; the
        // default empty string disables them.
        return !TextUtils.isEmpty(calendarCode) && !"NONE".equals(calendarCode);
    }


    /**
     * Account id, user name, email and SKU come from stored preferences and default to 0 or empty
     * strings; the device part comes from getDevice.
     */
    public Account getAccount() {
        Account account = new Account();
        // user account id
        account.setId(getAccountId());
        // username
        String userName = prefs.getString("prefLoginName", "");
        account.setUserName(userName);
        // email
        String email = prefs.getString("prefLoginEmail", "");
        account.setEmail(email);
        // app info
        String appVersion = app.util.AppUtils.getAppVersion(context);
        account.setAppVersion(appVersion);
        // device info
        account.setDevice(getDevice());
        // subscriptions
        String subSku = prefs.getString("prefPurchaseSku", "");
        account.setSku(subSku);
        return account;
    }

    public long getAccountId() {
        return prefs.getLong("prefAccountId", 0);
    }

    /**
     * getLong throws ClassCastException when the key holds a float, so the fallback reads it as a
     * float and truncates it to a whole number.
     */
    public long getAlarmChannelId() {
        try {
            return prefs.getLong("prefAlarmChannelId", 0);
        } catch (ClassCastException e) {
            // if value is saved as float, use this
            return (long) prefs.getFloat("prefAlarmChannelId", 0);
        }

    }

    public String getDateFormat() {
        return prefs.getString("prefDateFormat", "yyyy-MM-dd");
    }

    public int getDecimalPlaces() {
        return prefs.getInt("prefDecimalPlace", 2);
    }

    public Device getDevice() {
        Device device = new Device();
        // device id
        device.setId(prefs.getLong("prefDeviceId", 0));

        // Stays null if the lookup throws; the exception is printed and the Device gets a null
        // Android id.
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        device.setAndroidId(androidId);
        // model
        device.setModel(Build.MODEL);
        // android version
        device.setAndroidVersion(Build.VERSION.SDK_INT);
        return device;
    }

    public int getFirstDayOfWeek() {
        // The value is stored as a string and parsed here; a non-numeric stored value makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(prefs.getString("prefFirstDayOfWeek", "1"));
    }

    public String getChosenHoliday() {
        return prefs.getString("prefChooseHoliday", "");
    }

    public final int getLanguage() {
        return Integer.parseInt(prefs.getString("prefLang", "0"));
    }

    public String getStartDate() {
        String startDate = prefs.getString("prefStartYear", null);
        // With no stored start date, the first of the dates returned by
        // DateUtils.getPeriodDates(1, 0) is returned unchanged.
        if (startDate == null) {
            String[] dates = app.util.DateUtils.getPeriodDates(1, 0);
            startDate = dates[0];
            return startDate;
        } else {
            Calendar today = Calendar.getInstance();
            // The threshold is this moment one year back; the loop below adds whole years to the
            // stored date until it is no longer earlier than the threshold.
            today.add(Calendar.YEAR, -1);

            DateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startDateCal = Calendar.getInstance();
            // add some years if needed
            try {
                startDateCal.setTime(formater.parse(startDate));
                // A date whose month and day fall two months before today's ends up two months
                // ago; two months after today's ends up ten months ago; today's month and day land
                // on today, since the parsed midnight is earlier than the threshold's time. A
                // future date is kept.
                while (today.compareTo(startDateCal) > 0) {
                    startDateCal.add(Calendar.YEAR, 1);
                }
            } catch (ParseException ex) {
                // On a parse failure startDateCal still holds the current instant, so today's date
                // is returned.
                AppHelper.logException(ex);
            }
            startDate = formater.format(startDateCal.getTime());

        }
        return startDate;
    }

    public long getSyncTime() {
        return prefs.getLong("prefSyncTime", 0);
    }

    public long getElapsedTime() {
        return prefs.getLong("prefElapsedTime", 0);
    }

    public int getTheme() {
        int theme = prefs.getInt("prefTheme", -1);
        // Stored values above 2 fall back to -1; values below -1 are returned as they are.
        if (theme > 2) {
            return -1;
        }
        return theme;
    }

    public boolean isMonthStart() {
        String startDate = getStartDate();
        // Unlike getStartDate, this parser uses the default locale; if parsing fails, startCal
        // keeps the current time and the result reflects today's day of month.
        DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startCal = Calendar.getInstance();
        try {
            startCal.setTime(formater.parse(startDate));
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        return startCal.get(Calendar.DAY_OF_MONTH) == 1;

    }


    public final void saveString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads see the new value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Note the argument order: the value comes first and the key second.
     */
    public final void saveLong(long id, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, id);
        editor.apply();
    }

    /**
     * The same as getChosenHoliday: the country code of the chosen holiday calendar.
     */
    public String getHolidayCountry() {
        return getChosenHoliday();
    }

    /**
     * The same as getStartDate: the start of the current (fiscal) year.
     */
    public String getFiscalYearStart() {
        return getStartDate();
    }

    /**
     * The same as isMonthStart.
     */
    public boolean isCalendarYear() {
        return isMonthStart();
    }
}
