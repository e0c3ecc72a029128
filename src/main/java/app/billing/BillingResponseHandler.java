package app.billing;

import app.format.MessageFormatter;
import app.holiday.MainThreadTask;

import com.android.billingclient.api.BillingResult;

// Invented names of library and helper classes that only the decompiled code below uses; they stay out of the build.
/*
import app.attr.Styleables;

import app.billingclient.BillingResponse;
import app.billingclient.BillingResults;
import app.billingclient.PlayBillingClient;

import app.content.FormatUtils;

import app.drawable.DrawableHelper;
import app.drawable.DrawableTinter;

import app.format.MessageFormatter;

import app.holiday.MainThreadTask;

import app.image.ImageTintCompat;
*/

import app.locale.finance.AppConfig;

import app.report.ErrorReporter;

import app.shift.ui.PurchaseHolder;

import app.melnobex.sync.MelnobexTask;

import app.melnobex.ui.ScheduleLoader;

import app.text.TextHelper;

import app.ui.ActivityTask;

/*
import app.view.ViewTagHolder;
*/

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.melnobex.PurchaseActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzej;

import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

/**
 * One callback type used in several roles. What owner, listener, view and retryCount hold depends
 * on the method, and each method casts them to its own types.
 */
public final class BillingResponseHandler implements SkuDetailsResponseListener {
    public Object owner;
    public Object listener;
    public Object view;
    public int retryCount = 0;

    /**
     * The login screen's progress bar, status and error texts, when this is its progress helper.
     */
    public LinearProgressIndicator progressIndicator;
    public TextView statusText;
    public TextView errorText;

    public BillingResponseHandler() {
    }

    public BillingResponseHandler(ImageView imageView) {
        this.view = imageView;
    }

    // Decompiled AppCompat internals (AppCompatImageHelper): they need non-public library members, so they stay out of the build.
    /*
    /**
     * On API 21, a tint list or mode set on the ImageView itself takes precedence. Otherwise the
     * tint held in listener, if any, is applied.
     */
    /*
    public final void applyTint() {
        ImageView imageView = (ImageView) this.view;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableHelper.fixDrawable(drawable);
        }
        if (drawable != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt <= 21 && sdkInt == 21) {
                // This is a reused scratch object, and it is reset on every call so that tint from
                // an earlier call never leaks into this one.
                if (((ScheduleLoader) this.owner) == null) {
                    this.owner = new ScheduleLoader(3);
                }
                ScheduleLoader internalTint = (ScheduleLoader) this.owner;
                internalTint.response = null;
                internalTint.online = false;
                internalTint.owner = null;
                internalTint.succeeded = false;
                ColorStateList tintList = ImageTintCompat.getTintList(imageView);
                if (tintList != null) {
                    internalTint.online = true;
                    internalTint.response = tintList;
                }
                PorterDuff.Mode tintMode = ImageTintCompat.getTintMode(imageView);
                if (tintMode != null) {
                    internalTint.succeeded = true;
                    internalTint.owner = tintMode;
                }
                // Returns only when a list or mode was found; otherwise it falls through to the
                // tint in listener.
                if (internalTint.online || internalTint.succeeded) {
                    DrawableTinter.tintDrawable(drawable, internalTint, imageView.getDrawableState());
                    return;
                }
            }
            ScheduleLoader scheduleLoader = (ScheduleLoader) this.listener;
            if (scheduleLoader != null) {
                DrawableTinter.tintDrawable(drawable, scheduleLoader, imageView.getDrawableState());
            }
        }
    }

    /**
     * Reads ImageView attributes: index 1 is a drawable resource, used only when no drawable is
     * set; index 2 is a tint list; index 3 is a tint mode. The array is always recycled in the
     * finally block.
     */
    /*
    public final void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = (ImageView) this.view;
        Context context = imageView.getContext();
        int[] attrs = Styleables.imageView;
        MelnobexTask fromAttributes = MelnobexTask.fromAttributes(context, attributeSet, attrs, defStyleAttr);
        Object payload = fromAttributes.payload;
        TypedArray typedArray = (TypedArray) payload;
        ViewTagHolder.saveAttributeData(imageView, imageView.getContext(), attrs, attributeSet, (TypedArray) payload, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                // -1 marks an absent resource.
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = FormatUtils.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableHelper.fixDrawable(drawable);
            }
            if (typedArray.hasValue(2)) {
                ColorStateList colorStateList = fromAttributes.getColorStateList(2);
                int sdkInt = Build.VERSION.SDK_INT;
                ImageTintCompat.setTintList(imageView, colorStateList);
                // On API 21 the drawable is brought to the current view state and set again, so
                // that the new tint shows.
                if (sdkInt == 21) {
                    Drawable tintedDrawable = imageView.getDrawable();
                    if (tintedDrawable != null && ImageTintCompat.getTintList(imageView) != null) {
                        if (tintedDrawable.isStateful()) {
                            tintedDrawable.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(tintedDrawable);
                    }
                }
            }
            if (typedArray.hasValue(3)) {
                PorterDuff.Mode tintMode = DrawableHelper.parseTintMode(typedArray.getInt(3, -1), null);
                int sdkInt = Build.VERSION.SDK_INT;
                ImageTintCompat.setTintMode(imageView, tintMode);
                if (sdkInt == 21) {
                    Drawable tintedDrawable = imageView.getDrawable();
                    if (tintedDrawable != null && ImageTintCompat.getTintList(imageView) != null) {
                        if (tintedDrawable.isStateful()) {
                            tintedDrawable.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(tintedDrawable);
                    }
                }
            }
        } finally {
            fromAttributes.recycleArray();
        }
    }
    */

    /**
     * Here owner is the BillingManager, listener the requested SKU list, and view the
     * PurchaseHolder.
     */
    public final  void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        int retryCount = this.retryCount;
        PurchaseHolder purchaseHolder = (PurchaseHolder) this.view;
        List skuList = (List) this.listener;
        BillingManager billingManager = (BillingManager) this.owner;
        // A null result is reported and dropped without a retry.
        if (billingResult == null) {
            Log.wtf("BillingManager", "onSkuDetailsResponse: null BillingResult");
            ErrorReporter.report(new Exception("BillingManager, onSkuDetailsResponse: null BillingResult"));
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        int configMode = AppConfig.mode;
        if (responseCode == 0) {
            // The expected count is used only in the report when the returned details are null.
            int size = skuList.size();
            if (skuDetailsList == null) {
                Log.e("BillingManager", "onSkuDetailsResponse: Expected " + size + ", Found null SkuDetails. " +
                        "Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                ErrorReporter.report(new Exception(MessageFormatter.join(size, "BillingManager, onSkuDetailsResponse: Expected ", ", Found null SkuDetails.")));
            } else {
                for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                    // Every returned SKU is cached by productId, including ones the switch below
                    // ignores.
                    billingManager.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }

                PurchaseActivity purchaseActivity = purchaseHolder.activity;
                for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                    String sku = skuDetails.getSku();
                    // Only the monthly and yearly SKUs are bound to the activity. The UI task is
                    // posted once, after both loops.
                    switch (sku) {
                        case "com.dormevo.melnobex.standard.monthly":
                            purchaseActivity.monthlySkuDetails = skuDetails;
                            break;
                        case "com.dormevo.melnobex.standard.yearly":
                            purchaseActivity.yearlySkuDetails = skuDetails;
                            break;
                    }
                }
                String[] skuIds = PurchaseActivity.productIds;
                purchaseActivity.runOnUiThread(new ActivityTask(purchaseActivity, 3));
            }
        } else if ((responseCode == 2 || responseCode == 6 || responseCode == 12) ) {

            // Only codes 2, 6 and 12 are retried. All other failures are logged and reported once.
            Log.e("BillingManager", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

            // Counts 0, 1 and 2 retry, and count 3 gives up, so there are at most three retries.
            if (retryCount >= 3) {
                  Log.e("BillingManager", "BillingClient not connected after retries, aborting task.");
                ErrorReporter.report(new Exception("BillingManager, onSkuDetailsResponse: " + responseCode + " " + debugMessage));
                return;
            }
            // exponential backoff: 500 ms, 1 s, 2 s
            long retryDelayMillis = (long) (500 * Math.pow(2, retryCount));

            // The retry runs on the manager's handler through SyncRetryTask, which queries again
            // with retryCount + 1.
            billingManager.handler.postDelayed(
                    new SyncRetryTask(this, skuList, purchaseHolder, retryCount), retryDelayMillis);


        } else  if (responseCode == 1) {


            // A user cancel is reported but not written to the log and not retried.
            String message = TextHelper.concat("BillingManager, querySkuDetailsAsync BillingResponseCode.USER_CANCELED ", debugMessage);
            ErrorReporter.report(new Exception(message));


        }
        else if (responseCode == -1) {
            Log.wtf("BillingManager", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
            ErrorReporter.report(new Exception("BillingManager, onSkuDetailsResponse: " + responseCode + " " + debugMessage));

        } else {
            // Codes 3, 4, 5 and any other code all take the same log-and-report path.
            if (responseCode == 3 || responseCode == 4 || responseCode == 5) {
                Log.wtf("BillingManager", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                ErrorReporter.report(new Exception("BillingManager, onSkuDetailsResponse: " + responseCode + " " + debugMessage));

            } else {
                Log.wtf("BillingManager", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                ErrorReporter.report(new Exception("BillingManager, onSkuDetailsResponse: " + responseCode + " " + debugMessage));

            }
        }
    }

    /**
     * The result is always delivered on the main looper, whatever thread calls this.
     */
    public void postOnMainThread(int resultOk) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainThreadTask(this, resultOk, 2));
    }


    // Decompiled Play Billing internals (the billing-override callback of its testing client): they need obfuscated library members, so they stay out of the build.
    /*
    @Override
    public final void zza(Throwable th) {
        PlayBillingClient billingClient = (PlayBillingClient) this.owner;
        if (th instanceof TimeoutException) {
            // Timeouts and other errors are logged with distinct codes. Either way listener runs,
            // so the normal flow continues.
            billingClient.logResponse(114, 28, BillingResults.serviceError);
            zze.zzm("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            billingClient.logResponse(107, 28, BillingResults.serviceError);
            zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }
        ((Runnable) this.listener).run();
    }

    @Override
    public final void zzb(Object obj) {
        Integer overrideValue = (Integer) obj;
        // A null obj throws NullPointerException on unboxing.
        int value = overrideValue.intValue();
        PlayBillingClient billingClient = (PlayBillingClient) this.owner;
        // A positive override short-circuits the normal flow: the built response goes to the
        // consumer in view and listener never runs. Zero or negative values fall through to
        // listener.
        if (value > 0) {
            int retryCount = this.retryCount;
            BillingResponse response = BillingResults.create(overrideValue, "Billing override value was set by a license tester.");
            billingClient.logResponse(105, retryCount, response);
            ((Consumer) this.view).accept(response);
            return;
        }
        ((Runnable) this.listener).run();
    }
    */
}
