package com.dormevo.melnobex;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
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
 * settings' restore ends with the billing client's error. Subscriptions the store reports to a
 * drawer screen go to the server, which verifies none.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void purchaseScreenEndsUnpaid() throws JSONException {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("purchase-screen@example.com");
        PurchaseActivity screen = (PurchaseActivity) Launcher.open(main, R.id.menuPurchase);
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
        Purchase forged = storePurchase("GPA.0000", "com.dormevo.melnobex.standard.monthly");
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
        SettingFragment screen = SettingsTest.fragment((SettingActivity) Launcher.open(main, R.id.menuSetting));
        screen.onPreferenceClick(screen.restorePref);
        Dialog dialog = HolidayTest.latestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder texts = new StringBuilder();
        Launcher.appendTexts(dialog.getWindow().getDecorView(), texts);
        assertEquals("text: Billing service unavailable on device.\ntext: OK\n", texts.toString());
        assertFalse(FinanceApp.hasSubscription());
    }

    @Test
    @Config(shadows = JobRunner.class)
    public void storeSubscriptionsReachServerUnpaid() throws JSONException {
        BaseDrawerActivity main = (BaseDrawerActivity) FreshInstall.signIn("purchase-drawer@example.com");
        Purchase held = storePurchase("GPA.1111", "com.dormevo.melnobex.standard.yearly");
        // The listener the drawer screen registered with the billing manager gets the store's answer.
        ((FinanceApp) main.getApplication()).billingManager.listener.onPurchasesRestored(new ArrayList<>(Collections.singletonList(held)));
        Launcher.settle();
        assertTrue(FreshInstall.server().purchases.toString().contains("\"orderId\":\"GPA.1111\""));
        assertFalse(FinanceApp.hasSubscription());
        assertNull(FreshInstall.prefs().getString("prefPurchaseSku", null));
    }

    /** A purchase as the store reports it, with a signature the app's key does not verify. */
    private static Purchase storePurchase(String orderId, String productId) throws JSONException {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.dormevo.melnobex\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + orderId
                + "\",\"acknowledged\":true}", "c2lnbmF0dXJl");
    }

    /** The system's job scheduler, which here also runs each enqueued work item in its service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            Robolectric.setupService(PurchaseJobService.class).onHandleWork(work.getIntent());
            return super.enqueue(job, work);
        }
    }
}
