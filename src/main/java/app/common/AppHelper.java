package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.format.FormatUtils;
import app.util.AppUtils;

import com.dormevo.melnobex.HelpDetailActivity;
import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.R;
import com.dormevo.sync.bean.GooglePurchase;
import com.android.billingclient.api.Purchase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the screens share: today's date, error reporting, amounts, sharing, help and
 * session handling.
 */
public class AppHelper {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static String currentDate() {
        return getToday();
    }

    public static String getTodayString() {
        return getToday();
    }

    /**
     * Logs the exception and records it in Crashlytics.
     */
    public static void logException(Throwable e) {
        Log.e("Melnobex", String.valueOf(e.getMessage()), e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void reportError(Throwable e) {
        logException(e);
    }

    public static void recordException(Throwable e) {
        logException(e);
    }

    public static void reportException(Throwable e) {
        logException(e);
    }

    /**
     * Back from a drawer screen other than the calendar: the calendar comes to the front and this
     * screen closes.
     */
    public static void handleBack(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Writes the bitmap as a JPEG file at path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Shares the subject and the store link of the app as plain text.
     */
    public static void share(Activity activity, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, subject
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens the help page of the question (0 assign, 1 repeat, 2 share).
     */
    public static void showHelp(Activity activity, int question) {
        Intent intent = new Intent(activity, HelpDetailActivity.class);
        intent.putExtra("question", question);
        activity.startActivity(intent);
    }

    /**
     * E-mails the support address with the subject.
     */
    public static void sendFeedback(Activity activity, String subject) {
        String[] recipients = new String[]{activity.getString(R.string.supportEmail)};
        AppUtils.sendEmail(activity, recipients, subject, "");
    }

    public static void refreshMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    /**
     * Forgets the signed-in account: login name and e-mail, account id and sync times.
     */
    public static void clearSession(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("prefLoginName");
        editor.remove("prefLoginEmail");
        editor.remove("prefAccountId");
        editor.putLong("prefSyncTime", 0L);
        editor.putLong("prefElapsedTime", 0L);
        editor.commit();
    }

    /**
     * A changed setting that the calendar shows: the calling screen reports a result.
     */
    public static void onSettingChanged(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * An amount as typed in an input: no grouping, no trailing zeros ("12.5", "8").
     */
    public static String formatAmount(float amount) {
        if (amount == (long) amount) {
            return String.valueOf((long) amount);
        }
        return String.valueOf(amount);
    }

    public static String formatWage(float wage) {
        return formatAmount(wage);
    }

    /**
     * The typed amount, or 0 when it is empty or not a number.
     */
    public static float parseAmount(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float parseWage(String text) {
        return parseAmount(text);
    }

    /**
     * Minutes shown in the hour format of the settings, as FormatUtils.formatHours does.
     */
    public static String formatHours(Resources resources, int minutes, int hourFormat) {
        return FormatUtils.formatHours(minutes, hourFormat);
    }

    /**
     * The language code of the app language at position language of the language setting
     * (prefLang), as the holiday tables store it.
     */
    public static String toLocaleCode(int language) {
        return AppUtils.localeCode(language);
    }

    public static String toHolidayLanguage(int language) {
        return toLocaleCode(language);
    }

    public static String getAccountKey(int language) {
        return toLocaleCode(language);
    }

    /**
     * The purchases as the server's purchase check takes them: one GooglePurchase per product of
     * each billing Purchase.
     */
    public static ArrayList<GooglePurchase> mapPurchases(List purchases) {
        ArrayList<GooglePurchase> result = new ArrayList<>();
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            for (String product : purchase.getProducts()) {
                GooglePurchase googlePurchase = new GooglePurchase();
                googlePurchase.setOrderId(purchase.getOrderId());
                googlePurchase.setPackageName(purchase.getPackageName());
                googlePurchase.setProductId(product);
                googlePurchase.setPurchaseTime(purchase.getPurchaseTime());
                googlePurchase.setPurchaseToken(purchase.getPurchaseToken());
                result.add(googlePurchase);
            }
        }
        return result;
    }
}
