package com.dormevo.melnobex;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.melnobex.ui.SettingFragment;
import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscription purchase and restore. The billing client is the real Play Billing library, which
 * finds no Play Store here and answers billing unavailable: the purchase screen shows that its
 * products cannot be had, taps and a purchase that does not verify leave the app unpaid, and the
 * settings' restore ends with the billing client's error.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void purchaseScreenEndsUnpaid() throws JSONException {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("purchase-screen@example.com");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menuPurchase));
        PurchaseActivity screen = (PurchaseActivity) Launcher.follow(main);
        String notLoaded = screen.getString(R.string.error_query_product_detail);
        assertEquals(notLoaded, screen.monthlyButton.getText().toString());
        assertEquals(notLoaded, screen.yearlyButton.getText().toString());

        screen.monthlyButton.performClick();
        Launcher.settle();
        screen.yearlyButton.performClick();
        Launcher.settle();
        assertEquals(notLoaded, screen.monthlyButton.getText().toString());
        assertEquals(notLoaded, screen.yearlyButton.getText().toString());

        // A purchase whose signature the app's key does not verify is dropped.
        Purchase forged = new Purchase("{\"orderId\":\"GPA.0000\",\"packageName\":\"com.dormevo.melnobex\","
                + "\"productId\":\"com.dormevo.melnobex.standard.monthly\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "c2lnbmF0dXJl");
        screen.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(forged));
        Launcher.settle();
        assertTrue(screen.billingManager.purchases.isEmpty());
        assertFalse(FinanceApp.hasSubscription());
        assertNull(PreferenceManager.getDefaultSharedPreferences(screen).getString("prefPurchaseSku", null));

        shadowOf(screen).clickMenuItem(R.id.menu_contact_us);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.app_name) + " - " + notLoaded, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void restorePurchasesEndsUnpaid() {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("purchase-restore@example.com");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menuSetting));
        FragmentActivity settings = (FragmentActivity) Launcher.follow(main);
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                SettingFragment screen = (SettingFragment) fragment;
                screen.onPreferenceClick(screen.restorePref);
            }
        }
        Launcher.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Billing service unavailable on device.|OK", texts(dialog.getWindow().getDecorView()));
        assertFalse(FinanceApp.hasSubscription());
    }

    /** The texts the view shows, joined by '|'. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inner = texts(((ViewGroup) view).getChildAt(i));
                out.append(out.length() > 0 && !inner.isEmpty() ? "|" : "").append(inner);
            }
        }
        return out.toString();
    }
}
