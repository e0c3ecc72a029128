package app.format;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.common.AppHelper;

import com.dormevo.melnobex.FinanceApp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of dates, times and hours for display, and the device checks the screens share
 * (network, dark theme, subscription).
 */
public class FormatUtils {

    /**
     * A "yyyy-MM-dd" date in the given pattern. An unparsable date is returned unchanged.
     */
    public static String formatDate(String date, String pattern) {
        return reformat(date, "yyyy-MM-dd", pattern);
    }

    public static String formatDateWithPattern(String date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDateTitle(String date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * The month and year of a "yyyy-MM-dd" date, in the words of the app language, for titles.
     */
    public static String formatDateTitle(Context context, String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return DateUtils.formatDateTime(context, parsed.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
        } catch (ParseException e) {
            AppHelper.logException(e);
            return date;
        }
    }

    /**
     * A time in milliseconds in the given pattern.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatDateTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /**
     * An alarm time on another day: weekday, time in timeFormat and the time zone name.
     */
    public static String formatMillis(String timeFormat, String zoneName, long millis) {
        return formatDate(millis, "EEE " + timeFormat) + " " + zoneName;
    }

    /**
     * A stored "HH:mm" time in the given pattern ("HH:mm" or "h:mm a"). An unparsable time is
     * returned unchanged.
     */
    public static String formatTime(String time, String pattern) {
        return reformat(time, "HH:mm", pattern);
    }

    /**
     * value, stored in storedPattern, in pattern; "" for an empty value, the value itself when it
     * does not parse.
     */
    private static String reformat(String value, String storedPattern, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(storedPattern, Locale.US).parse(value);
            return new SimpleDateFormat(pattern).format(parsed);
        } catch (ParseException e) {
            AppHelper.logException(e);
            return value;
        }
    }

    /**
     * Minutes in the hour format of the settings (prefNewHourFormat): 0 gives hours and minutes
     * ("8:30"), any other value decimal hours ("8.50").
     */
    public static String formatHours(int minutes, int hourFormat) {
        if (hourFormat == 0) {
            String sign = minutes < 0 ? "-" : "";
            int abs = Math.abs(minutes);
            return sign + (abs / 60) + ":" + String.format(Locale.US, "%02d", abs % 60);
        }
        return String.format(Locale.US, "%.2f", minutes / 60f);
    }

    public static String formatHour(int minutes, int hourFormat) {
        return formatHours(minutes, hourFormat);
    }

    /**
     * A duration in minutes: hours and minutes when clockStyle is set (prefHourFormat), else
     * decimal hours.
     */
    public static String formatDuration(int minutes, boolean clockStyle) {
        return formatHours(minutes, clockStyle ? 0 : 1);
    }

    /**
     * Minutes as an "HH:mm" value for the time picker ("01:30" for 90).
     */
    public static String formatNumber(int minutes, boolean twoDigitHours) {
        String hours = twoDigitHours ? String.format(Locale.US, "%02d", minutes / 60) : String.valueOf(minutes / 60);
        return hours + ":" + String.format(Locale.US, "%02d", minutes % 60);
    }

    /**
     * A "yyyy-MM-dd" date as a file name part ("20240105").
     */
    public static String toFileName(String date) {
        return date.replace("-", "");
    }

    public static String formatFileDate(String date) {
        return toFileName(date);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkAvailable(FinanceApp.instance);
    }

    /**
     * Whether the device lets accounts sync automatically.
     */
    public static boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static boolean isPremium(Context context) {
        return FinanceApp.hasSubscription();
    }

    /**
     * Whether the screen shows the night theme (prefTheme applied through AppCompatDelegate).
     */
    public static boolean isDarkTheme(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isTablet(Context context) {
        return isDarkTheme(context);
    }

    /**
     * Copies what the uri points at into the file at path.
     */
    public static void copyUriToFile(Context context, Uri uri, String path) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
