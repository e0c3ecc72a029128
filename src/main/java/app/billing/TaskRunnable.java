package app.billing;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

// Invented names of library classes that only the decompiled kinds use; they stay out of the build.
/*
import app.async.ResultCallable;
import app.async.ResultConsumer;

import app.behavior.ScrollingHeaderBehavior;

import app.billingclient.PlayBillingClient;

import app.holiday.MultiTask;

import app.listener.ResponseListener;

import app.params.RequestParams;

import app.query.QueryParams;
*/

import app.shift.ui.PurchaseHolder;

/*
import app.tasks.PostTask;

import app.view.InsetsSnapshot;
import app.view.ViewAnimationHelper;
*/

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Which action run() performs depends on kind, and so do the meaning and required type of target,
 * extra and payload. A mismatch fails with ClassCastException only when run() executes.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object target;
    public Object extra;
    public Object payload;

    /**
     * The kind must match the casts in run(). Argument order differs from the billing-client
     * constructor.
     */
    public TaskRunnable(Object payload, Object target, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }

    // Constructors of the decompiled library kinds below; they stay out of the build.
    /*
    public TaskRunnable(PlayBillingClient billingClient, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.target = billingClient;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Always kind 3. The insets argument is accepted but never stored.
     */
    /*
    public TaskRunnable(View view, InsetsSnapshot insets, MultiTask multiTask, ValueAnimator valueAnimator) {
        this.kind = 3;
        this.target = view;
        this.extra = multiTask;
        this.payload = valueAnimator;
    }
    */

    /**
     * Kind 2 leaves all fields null, so target, extra and payload must be assigned before run().
     */
    public TaskRunnable() {
        this.kind = 2;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        Object result = null;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                // The first query starts at retry count 0. SyncRetryTask passes higher counts.
                BillingManager.querySkuDetails((BillingManager) payload, (List) target, (PurchaseHolder) extra, 0);
                return;
            case 1:
                String purchaseToken = (String) target;
                // This check happens before any request is built, so consume is never called
                // without a token.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                ConsumeParams.Builder params = ConsumeParams.newBuilder();
                params.setPurchaseToken(purchaseToken);
                ((BillingManager) payload).billingClient.consumeAsync(params.build(), (ConsumeResponseListener) extra);
                return;
            // Decompiled library internals (androidx.core's RequestExecutor reply, the insets animation of WindowInsetsAnimationCompat, the Play Billing client's queued requests, Material's AppBarLayout fling): they need non-public library members, so they stay out of the build.
            /*
            case 2:
                ResultCallable callable = (ResultCallable) target;
                try {
                    // Any exception from the callable is swallowed. The consumer is still posted
                    // to the handler, with null as the result.
                    result = callable.call();
                } catch (Exception ignored) {
                }
                ((Handler) payload).post(new PostTask(5, (ResultConsumer) extra, result));
                return;
            case 3:
                ViewAnimationHelper.prepare((View) target, (MultiTask) extra);
                ((ValueAnimator) payload).start();
                return;
            case 4:
                ((PlayBillingClient) target).sendRequest((RequestParams) extra, (ResponseListener) payload);
                return;
            case 5:
                ((PlayBillingClient) target).queryDetails((QueryParams) extra, (BillingResponseHandler) payload);
                return;
            case 6:
                ((PlayBillingClient) target).queueRequest((RequestParams) extra, (ResponseListener) payload);
                return;
            default:
                // Any kind above 6 steps a header fling. While the scroller moves, the offset is
                // applied and this instance reposts itself for the next frame. Once it stops, the
                // app bar is settled.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
                ScrollingHeaderBehavior headerBehavior = (ScrollingHeaderBehavior) payload;
                View view = (View) extra;
                // A null view or a null scroller ends the loop without settling.
                if (view != null) {
                    OverScroller overScroller = headerBehavior.scroller;
                    if (overScroller != null) {
                        if (overScroller.computeScrollOffset()) {
                            headerBehavior.setHeaderOffset(coordinatorLayout, view, headerBehavior.scroller.getCurrY());
                            // Reposting the same instance continues the loop until
                            // computeScrollOffset returns false.
                            view.postOnAnimation(this);
                            return;
                        } else {
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) headerBehavior;
                            AppBarLayout appBarLayout = (AppBarLayout) view;
                            baseBehavior.G(coordinatorLayout, appBarLayout);
                            if (appBarLayout.n) {
                                appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(coordinatorLayout)));
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            */
        }
    }
}
