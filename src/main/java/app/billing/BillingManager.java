/*
 * Wraps one Play Billing client per app process. getInstance builds it once, and the constructor
 * starts connecting at once. executeWhenConnected then runs work immediately if the client is
 * ready, retries after 500 ms while a connection is pending, or else starts a new connection.
 * Purchase updates arrive in onPurchasesUpdated, which passes each purchase to handlePurchase for
 * signature checking and state handling. When a purchaseCallback is set, the accumulated purchases
 * list then goes to a background task. The connecting flag, skuDetailsMap and purchases are shared
 * with the helper objects that receive this instance.
 */
package app.billing;

import app.locale.finance.DebugLog;

import app.holiday.MultiTask;

import app.melnobex.sync.MelnobexTask;

import app.shift.ui.PurchaseHolder;

import app.common.AppHelper;

import app.tasks.DelayedRunnable;

import app.tasks.RetryRunnable;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import app.connection.ConnectionCallback;

import app.callbacks.BillingCallback;

import com.android.billingclient.api.SkuDetailsParams;

import app.task.BackgroundTask;

import app.security.SignatureVerifier;

import app.text.TextHelper;

import com.android.billingclient.api.BillingClient;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dormevo.billing.ExceptionAlreadyOwn;
import com.dormevo.billing.ExceptionUserCancel;
import com.dormevo.melnobex.FinanceApp;
import com.dormevo.melnobex.PurchaseActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set only inside getInstance, where both the write and the read happen under the class lock.
     */
    public static BillingManager instance;
    public final BillingClient billingClient;
    public final MultiTask config;
    /**
     * True while a startConnection call is outstanding, so that executeWhenConnected waits instead
     * of opening a second connection; this class only ever sets it to true.
     */
    public boolean connecting;
    /**
     * Tokens of donation purchases already scheduled by handlePurchase; created lazily, so null
     * until the first donation arrives.
     */
    public HashSet<String> donateTokens;
    public final Handler handler;
    public PurchaseListener listener;
    public final String publicKey;
    public PurchaseHolder purchaseCallback;
    /**
     * Completed non-donation purchases in the order handlePurchase accepted them; nothing removes
     * duplicates, so a purchase reported in two updates appears twice.
     */
    public final ArrayList<Purchase> purchases = new ArrayList<>();
    /**
     * Lookup from SKU id to details, read when the billing flow is launched; nothing in this class
     * writes to it.
     */
    public final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public BillingManager(FinanceApp financeApp, MultiTask multiTask) {
        this.handler = new Handler(Looper.getMainLooper());
        this.config = multiTask;
        // Base64 key passed to SignatureVerifier.verifyPurchase for every purchase; handlePurchase
        // refuses to run while it still contains the placeholder text.
        this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg/z3OKtySaoQhc6qI4AInsyRJjCGJOExw/QAjVFHPAesIT5ZNGd0s8sIffznqwjIGo2K416PND1K1xGOLc8e4cx+Nb1P9Kmtuoi4/UDQzf5ck3GKmypZOD486Nqxg1RORwmvaO1BhQh1kA8MBUBl02GGy34zsRnZd1eBdsyyXlRJgSq91gL1mWrzS/n3siC3XoQ4P4QGhvB/yRgJ0EOYBrC6GN/36rvz5sYmzw2mhMnRTmYJx2t6fFbn6XHFbxW5jtsKE+te3rxxGQ99Bt0c99pHSYSfmpokrZDKxHeRIrquCmecXCtENNSAfCYsACeCk5XyiwEc2yh+P0AKlHW9lQIDAQAB";
        new DebugLog(financeApp.getApplicationContext(), 0);
        Context applicationContext = financeApp.getApplicationContext();
        BillingClient.Builder builder = BillingClient.newBuilder(applicationContext);
        // Pending one-time purchases must be enabled before build(), and the listener set next
        // routes purchase updates to onPurchasesUpdated.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        builder.setListener(this);
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Decompiled Play Billing internals (BillingClient.Builder.build(): its checks and the choice of the client implementation); the real build() below does this, so they stay out of the build.
        /*
        if ((BillingManager) builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((BillingCallback) builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        ((BillingCallback) builder.a).getClass();
        h1.a_2 client;
        // builder.c was set to this just above, so this branch is always taken.
        if ((BillingManager) builder.c != null) {
            BillingCallback pendingPurchases = (BillingCallback) builder.a;
            BillingManager updatesListener = (BillingManager) builder.c;
            client = builder.a() ? new r_2(pendingPurchases, applicationContext, updatesListener)
                    : new h1.a_2(pendingPurchases, applicationContext, updatesListener);
        } else {
            BillingCallback pendingPurchases = (BillingCallback) builder.a;
            client = builder.a() ? new r_2(pendingPurchases, applicationContext)
                    : new h1.a_2(pendingPurchases, applicationContext);
        }
        */
        BillingClient client = builder.build();
        this.billingClient = client;
        // Connecting is set before startConnection, so an executeWhenConnected call made before
        // the callback fires waits and retries instead of starting another connection.
        if (!this.billingClient.isReady()) {
            this.connecting = true;
            this.billingClient.startConnection(new ConnectionCallback(this, System.currentTimeMillis(), 4));
        }
    }

    /**
     * Copies the SKU list and asks for subscription details asynchronously. The response goes to a
     * BillingResponseHandler that carries this manager, the holder, the original list and
     * requestCode, which is stored as its retryCount.
     */
    public static void querySkuDetails(BillingManager billingManager, List list, PurchaseHolder purchaseHolder, int requestCode) {
        ArrayList arrayList = new ArrayList<>(list);
        System.currentTimeMillis();
        int level = DebugLog.level;
        BillingClient client = billingManager.billingClient;
        SkuDetailsParams.Builder queryParams = SkuDetailsParams.newBuilder();
        queryParams.setSkusList(arrayList).setType("subs");
        BillingResponseHandler callback = new BillingResponseHandler();
        callback.owner = billingManager;
        callback.retryCount = requestCode;
        callback.view = purchaseHolder;
        callback.listener = list;
        client.querySkuDetailsAsync(queryParams.build(), callback);
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static synchronized BillingManager getInstance(FinanceApp financeApp, MultiTask multiTask) {
        BillingManager billingManager;
        synchronized (BillingManager.class) {
            if (instance == null) {
                instance = new BillingManager(financeApp, multiTask);
            }
            billingManager = instance;
        }
        return billingManager;
    }

    /**
     * The caller passes the attempt number in i, starting at 0. A ready client runs the runnable
     * synchronously on the calling thread. While connecting, the runnable is re-posted through
     * RetryRunnable every 500 ms, and once i reaches 10 it is logged, reported and dropped. With
     * no connection pending, a new one is started and the runnable is handed to its MultiTask
     * callback.
     */
    public final void executeWhenConnected(Runnable runnable, int i) {
        if (this.billingClient.isReady()) {
            runnable.run();
        } else if (this.connecting) {
            int level = DebugLog.level;
            if (i >= 10) {
                Log.e("BillingManager", "BillingClient not connected after retries, aborting task.");
                AppHelper.reportException(new Exception("BillingManager, BillingClient not connected after retries, aborting task."));
                return;
            }
            // new Handler() binds to the calling thread's looper, so this path needs a thread that
            // has one; the main-looper handler field is not used here.
            new Handler().postDelayed(new RetryRunnable(this, i, 2, runnable), 500L);
        } else {
            this.connecting = true;
            long currentTimeMillis = System.currentTimeMillis();
            int level = DebugLog.level;
            this.billingClient.startConnection(new MultiTask(this, runnable, currentTimeMillis));
        }
    }

    /**
     * Verifies the signature, then branches on purchase state. Completed donations are scheduled
     * once per token; other completed purchases are acknowledged if needed and kept in purchases.
     * Pending ones are only reported.
     */
    public final void handlePurchase(Purchase purchase) {
        String originalJson = purchase.getOriginalJson();
        JSONObject json = purchaseJson(purchase);
        String signature = purchase.getSignature();
        String key = this.publicKey;
        // Guards against shipping the template placeholder key; it throws rather than verifying
        // against a key that cannot be valid.
        if (key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }
        boolean verified;
        try {
            // An IOException during verification counts as a failed check, so the purchase is
            // dropped below.
            verified = SignatureVerifier.verifyPurchase(key, originalJson, signature);
        } catch (IOException e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            AppHelper.reportException(e);
            verified = false;
        }
        // A purchase with a bad signature is reported and returned from; it is never acknowledged,
        // scheduled or added to purchases.
        if (!verified) {
            purchase.toString();
            AppHelper.reportException(new Exception("BillingManager: handlePurchase: Got a purchase: " + purchase
                    + "; but signature is bad. Skipping..."));
            return;
        }
        purchase.toString();
        // purchaseState 4 is a pending purchase
        int state;
        // A missing purchaseState defaults to 1 and is treated as completed; only the value 4
        // yields state 2, which leads solely to an error report.
        if (json.optInt("purchaseState", 1) != 4) {
            state = 1;
        } else {
            state = 2;
        }
        if (state == 1) {
            ArrayList skus = purchase.getSkus();
            int size = skus.size();
            boolean isDonation = false;
            // A single SKU id containing "donate" makes the whole purchase a donation.
            for (int i = 0; i < size; i++) {
                if (((String) skus.get(i)).contains("donate")) {
                    isDonation = true;
                    break;
                }
            }
            if (isDonation) {
                // Each donation token is handled only once
                String token = purchase.getPurchaseToken();
                HashSet<String> tokens = this.donateTokens;
                // The first donation creates the set; a token already present returns early, so
                // repeated updates for the same donation schedule work only once.
                if (tokens == null) {
                    this.donateTokens = new HashSet<>();
                } else if (tokens.contains(token)) {
                    return;
                }
                this.donateTokens.add(token);
                long currentTimeMillis = System.currentTimeMillis();
                int level = DebugLog.level;
                BillingCallback consumeCallback = new BillingCallback(this, currentTimeMillis);
                // Donations return here, before the acknowledgement step, and are never added to
                // purchases.
                executeWhenConnected(new TaskRunnable(this, token, consumeCallback, 1), 0);
                return;
            }
            // A missing acknowledged field counts as already acknowledged, so only an explicit
            // false triggers acknowledgePurchase; the purchase is stored in either case.
            if (!json.optBoolean("acknowledged", true)) {
                String token = purchase.getPurchaseToken();
                System.currentTimeMillis();
                int level = DebugLog.level;
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams.Builder acknowledgeParams = AcknowledgePurchaseParams.newBuilder();
                acknowledgeParams.setPurchaseToken(token);
                BillingCallback acknowledgeCallback = new BillingCallback(5);
                // Called directly rather than through executeWhenConnected; the result arrives
                // asynchronously in BillingCallback(5).
                this.billingClient.acknowledgePurchase(acknowledgeParams.build(), acknowledgeCallback);
            }
            this.purchases.add(purchase);
            return;
        }
        if (state == 2) {
            AppHelper.reportException(new Exception("BillingManager: handlePurchase: Purchase.PurchaseState.PENDING " + purchase));
        }
    }

    /**
     * Response code 0 with a non-null list handles every purchase. If a purchaseCallback is set,
     * it then starts a MelnobexTask on the thread pool with that holder's activity and the whole
     * purchases list, which includes purchases from earlier updates. Codes 1, 5 and 7 are reported
     * with their debug message. Other nonzero codes, and a success with a null list, do nothing.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult == null) {
            Log.wtf("BillingManager", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int i = billingResult.getResponseCode();
        String str = billingResult.getDebugMessage();
        if (i != 0) {
            if (i == 1) {
                AppHelper.reportException(new ExceptionUserCancel(TextHelper.concat("BillingManager: onPurchasesUpdated: BillingResponseCode.USER_CANCELED ",
                        str)));
            } else if (i == 5) {
                Log.e("BillingManager", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                AppHelper.reportException(new Exception(TextHelper.concat("BillingManager: onPurchasesUpdated: BillingResponseCode.DEVELOPER_ERROR ",
                        str)));
            } else if (i == 7) {
                AppHelper.reportException(new ExceptionAlreadyOwn(TextHelper.concat("BillingManager: onPurchasesUpdated: BillingResponseCode.ITEM_ALREADY_OWNED ",
                        str)));
            }
        } else if (list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            PurchaseHolder holder = this.purchaseCallback;
            if (holder != null) {
                PurchaseActivity purchaseActivity = holder.activity;
                String[] productIds = PurchaseActivity.productIds;
                new BackgroundTask(new MelnobexTask(2, purchaseActivity, this.purchases), purchaseActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        }
        int level = DebugLog.level;
    }

    /**
     * The listener is stored immediately, while the DelayedRunnable that uses it runs only once
     * the client is connected, starting at attempt 0.
     */
    public final void setListener(PurchaseListener purchaseListener) {
        this.listener = purchaseListener;
        executeWhenConnected(new DelayedRunnable(this, purchaseListener), 0);
    }

    /**
     * The purchase's JSON as the store sent it; the store's purchases always hold valid JSON.
     */
    private static JSONObject purchaseJson(Purchase purchase) {
        try {
            // Unparsable JSON yields an empty object, so handlePurchase falls back to its
            // defaults: purchaseState 1 and acknowledged true, meaning the purchase counts as
            // completed and is stored without acknowledgement.
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The name the purchase screen uses for executeWhenConnected.
     */
    public final void execute(Runnable runnable, int i) {
        executeWhenConnected(runnable, i);
    }

    /**
     * The name the settings screen uses for setListener.
     */
    public final void restorePurchases(PurchaseListener purchaseListener) {
        setListener(purchaseListener);
    }

    /**
     * The name the restore dialog uses for setListener.
     */
    public final void load(PurchaseListener purchaseListener) {
        setListener(purchaseListener);
    }

    /**
     * The name the drawer screens use for setListener.
     */
    public final void addCallback(PurchaseListener purchaseListener) {
        setListener(purchaseListener);
    }
}
