package com.dormevo.melnobex;

import app.core.listener.AppListener;

import app.holiday.MultiTask;

import app.core.BaseApplication;

import app.billing.BillingManager;

import app.data.db.DatabaseManager;
import app.data.db.ShiftDbHelper;

import app.net.AppPreferences;

import app.theme.ThemeHelper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.sync.bean.GooglePurchase;

import java.util.HashMap;
import java.util.List;

public class FinanceApp
        extends BaseApplication {

    /**
     * Maps product id to order id. Having an entry counts as owning that product.
     */
    public static HashMap<String, String> purchaseOrders = new HashMap<>();

    public static FinanceApp instance;

    public BillingManager billingManager;

    /**
     * True when either the yearly or the monthly product has an order id. The value is only
     * checked for null.
     */
    public static boolean hasSubscription() {
        String orderId = purchaseOrders.get("com.dormevo.melnobex.standard.yearly");
        if (orderId == null) {
            orderId = purchaseOrders.get("com.dormevo.melnobex.standard.monthly");
        }
        return orderId != null;
    }

    /**
     * Yearly wins when both subscriptions are present. Returns null when neither is present.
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

    /**
     * Replaces the whole map, so any product missing from the list loses its entry. An empty list
     * clears everything, and a duplicate product id keeps the last order id.
     */
    public static void updatePurchases(List<GooglePurchase> purchases) {
        purchaseOrders = new HashMap<>(purchases.size());
        for (GooglePurchase purchase : purchases) {
            purchaseOrders.put(purchase.getProductId(), purchase.getOrderId());
        }
    }

    public final void onCreate() {
        super.onCreate();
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
        // These billing flags are cleared before BillingManager is created, so values from an
        // earlier run are gone when it starts.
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
