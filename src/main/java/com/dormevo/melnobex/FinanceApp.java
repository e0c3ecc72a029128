/*
 * Application entry point that stores itself in the static instance, which the static helpers
 * need. On creation it sets up the DatabaseManager singleton once, clears three stored billing
 * flags, obtains the BillingManager and applies the saved theme. purchaseOrders maps product id to
 * order id and is replaced as a whole by updatePurchases. hasSubscription, getActiveProductId and
 * getSkuString all read this map. The subscription checks look for the yearly product first, then
 * the monthly one.
 */
package com.dormevo.melnobex;

import app.core.listener.AppListener;

import app.holiday.MultiTask;

import app.core.BaseApplication;

import app.billing.BillingManager;

import app.data.db.DatabaseManager;
import app.data.db.ShiftDbHelper;

import app.net.AppPreferences;

import app.theme.ThemeHelper;

import app.util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dormevo.sync.bean.GooglePurchase;

import java.util.HashMap;
import java.util.List;

public class FinanceApp
        extends BaseApplication {

    /**
     * A key whose order id is null counts as not owned in the subscription checks.
     */
    public static HashMap<String, String> purchaseOrders = new HashMap<>();

    public static FinanceApp instance;

    public BillingManager billingManager;

    /**
     * True when the yearly or the monthly product id maps to a non-null order id.
     */
    public static boolean hasSubscription() {
        String orderId = purchaseOrders.get("com.dormevo.melnobex.standard.yearly");
        if (orderId == null) {
            orderId = purchaseOrders.get("com.dormevo.melnobex.standard.monthly");
        }
        return orderId != null;
    }

    /**
     * When both are owned, yearly is returned; with neither, null.
     */
    public static String getActiveProductId() {
        String orderId;
        orderId = purchaseOrders.get("com.dormevo.melnobex.standard.yearly");
        if (orderId != null) {
            return "com.dormevo.melnobex.standard.yearly";
        }

        orderId = purchaseOrders.get("com.dormevo.melnobex.standard.monthly");
        if (orderId != null) {
            return "com.dormevo.melnobex.standard.monthly";
        }

        return null;
    }

    public static void updatePurchases(List<GooglePurchase> purchases) {
        // An empty list yields an empty map, so nothing is owned. If a product id repeats, the
        // later purchase's order id wins.
        purchaseOrders = new HashMap<>(purchases.size());
        for (GooglePurchase purchase : purchases) {
            purchaseOrders.put(purchase.getProductId(), purchase.getOrderId());
        }
    }

    /**
     * True in a debuggable build; server errors are then shown in full.
     */
    public static boolean isDebugMode() {
        // Needs onCreate to have set instance first.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The owned product ids, comma-joined, as sent to the server in Account.sku. Empty when nothing
     * is owned.
     */
    public static String getSkuString() {
        // Ids come out in HashMap key order, which is not sorted or stable across map rebuilds.
        return TextUtils.join(",", purchaseOrders.keySet());
    }

    /**
     * Asks the sync adapter for a sync of the signed-in account now, e.g. after settings changed.
     * Sync type 0: nobody waits for its "broadcastSync".
     */
    public static void requestSync() {
        AppUtils.requestManualSync(instance, 0,
                PreferenceManager.getDefaultSharedPreferences(instance).getString("prefLoginEmail", ""));
    }

    public final void onCreate() {
        super.onCreate();
        // Set before anything else so the static helpers can reach the application from here on.
        instance = this;

        DatabaseManager.dbSettings = new AppListener(this);
        // create the database singleton only once
        synchronized (DatabaseManager.class) {
            if (DatabaseManager.instance == null) {
                DatabaseManager manager = new DatabaseManager();
                DatabaseManager.helper = new ShiftDbHelper(this, "melnobex.db", null, 5);
                DatabaseManager.instance = manager;
            }
        }

        AppPreferences prefs = new AppPreferences(this);
        SharedPreferences.Editor setupEditor = prefs.preferences.edit();
        // The three billing flags are removed before BillingManager is created, so flags left from
        // an earlier run do not carry over.
        setupEditor.remove("prefBillingClientSetupFail");
        setupEditor.apply();
        SharedPreferences.Editor queryFailEditor = prefs.preferences.edit();
        queryFailEditor.remove("prefBillingQueryPurchaseFail");
        queryFailEditor.apply();
        SharedPreferences.Editor queryCompleteEditor = prefs.preferences.edit();
        queryCompleteEditor.remove("prefBillingQueryPurchaseComplete");
        queryCompleteEditor.apply();
        billingManager = BillingManager.getInstance(this, new MultiTask(this, prefs, 8, false));

        ThemeHelper.applyTheme(prefs.getTheme());
        getResources();
        PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "prefDecimalPlace", 2);
    }
}
