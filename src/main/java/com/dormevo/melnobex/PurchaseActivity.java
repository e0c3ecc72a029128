/*
 * Subscription purchase screen with a monthly and a yearly button. onCreate takes the
 * BillingManager held by the FinanceApp application and queues a TaskRunnable that queries both
 * product IDs, with a PurchaseHolder as callback. A button click installs a fresh PurchaseHolder
 * as the manager's purchase callback, queues a PurchaseTask for the chosen product together with
 * FinanceApp.getActiveProductId(), and logs the choice. The options menu has a contact item that
 * opens feedback.
 */
package com.dormevo.melnobex;

import app.common.AppHelper;

import app.billing.BillingManager;
import app.billing.PurchaseTask;
import app.billing.TaskRunnable;

import app.locale.finance.AnalyticsLogger;

import app.shift.ui.PurchaseHolder;

import app.base.BaseActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dormevo.melnobex.service.ShiftApiClient;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.List;

public class PurchaseActivity extends BaseActivity implements
        View.OnClickListener {

    public Button monthlyButton;
    public Button yearlyButton;
    public SkuDetails monthlySkuDetails;
    public SkuDetails yearlySkuDetails;
    public BillingManager billingManager;
    public ShiftApiClient purchaseService;

    /**
     * Order is monthly then yearly; onClick uses the same strings as literals.
     */
    public static final String[] productIds = new String[]{
            "com.dormevo.melnobex.standard.monthly",
            "com.dormevo.melnobex.standard.yearly"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupScreen(R.layout.ac_purchase, savedInstanceState);
        setTitle(R.string.titlePurchase);
        this.purchaseService = new ShiftApiClient(this);
        monthlyButton = findViewById(R.id.monthlyButton);
        yearlyButton = findViewById(R.id.yearlyButton);
        monthlyButton.setOnClickListener(this);
        yearlyButton.setOnClickListener(this);
        this.billingManager = ((FinanceApp) getApplication()).billingManager;
        List<String> skuList = Arrays.asList(productIds);
        PurchaseHolder purchaseHolder = new PurchaseHolder(this);
        // Both the detail query and later purchases go through billingManager.execute with 0 as
        // the second argument.
        this.billingManager.execute(new TaskRunnable(this.billingManager, skuList, purchaseHolder, 0), 0);
    }

    @Override
    public void onClick(View view) {
        if (view == monthlyButton || view == yearlyButton) {
            String productId;
            // Every click that is not from yearlyButton falls to the else branch and picks the
            // monthly ID.
            if (view == yearlyButton) {
                productId = "com.dormevo.melnobex.standard.yearly";
            } else {
                productId = "com.dormevo.melnobex.standard.monthly";
            }
            String activeProductId = FinanceApp.getActiveProductId();
            // Set before the purchase task is queued, so the purchase result goes to a holder
            // bound to this activity.
            this.billingManager.purchaseCallback = new PurchaseHolder(this);
            this.billingManager.execute(new PurchaseTask(this.billingManager, activeProductId, productId, this, 0), 0);
            // The last argument is the button's full resource name, of the form
            // package:id/yearlyButton.
            AnalyticsLogger.logSelectContent("purchase", productId, getResources().getResourceName(view.getId()));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.purchase, menu);
        // Returns true without calling super, so only the items inflated here are added by this
        // method.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_contact_us) {
            String subject = getString(R.string.app_name) + " - " + getString(R.string.error_query_product_detail);
            AppHelper.sendFeedback(this, subject);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
