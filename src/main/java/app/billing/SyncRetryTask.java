package app.billing;

// Invented names of library classes that only the decompiled upload kind uses; they stay out of the build.
/*
import app.event.EventContext;

import app.persistence.GuardedStore;
import app.persistence.LocalEventStore;
*/

import app.shift.ui.PurchaseHolder;

import app.melnobex.sync.MelnobexTask;

/*
import app.sync.SyncGuard;

import app.transport.TransportUploader;

import app.upload.UploadTask;

import app.work.WorkTask;
*/

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.List;
import java.util.Objects;

/**
 * Kind 0 retries a SKU details query. Kind 1 runs one upload attempt for an event context and
 * calls onComplete whatever the outcome.
 */
public final class SyncRetryTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object callback;
    public final int retryCount;

    // The constructor of the decompiled upload kind below; it stays out of the build.
    /*
    public SyncRetryTask(TransportUploader target, EventContext eventContext, int attempt, Runnable onComplete) {
        kind = 1;
        this.owner = target;
        this.input = eventContext;
        this.retryCount = attempt;
        this.callback = onComplete;
    }
    */

    public SyncRetryTask(BillingResponseHandler handler, List skuDetailsList, PurchaseHolder purchaseHolder, int attempt) {
        kind = 0;
        this.owner = handler;
        this.input = skuDetailsList;
        this.callback = purchaseHolder;
        this.retryCount = attempt;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingManager.querySkuDetails((BillingManager) ((BillingResponseHandler) owner).owner,
                        (List) input, (PurchaseHolder) callback, retryCount + 1);
                return;
            // Decompiled Google datatransport internals (Uploader's upload attempt): they need non-public library members, so they stay out of the build.
            /*
            default:
                TransportUploader uploader = (TransportUploader) owner;
                EventContext eventContext = (EventContext) input;
                int attempt = retryCount;
                Runnable onComplete = (Runnable) callback;
                SyncGuard guard = (SyncGuard) uploader.guard;
                // A SynchronizationException from the guarded calls or the upload reschedules with
                // attempt + 1. Other exceptions propagate, but only after onComplete has run.
                try {
                    LocalEventStore eventStore = (LocalEventStore) uploader.eventStore;
                    Objects.requireNonNull(eventStore);
                    // The store task runs under the guard before connectivity is checked.
                    WorkTask workTask = new WorkTask(eventStore, 16);
                    ((GuardedStore) guard).runGuarded(workTask);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) uploader.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    // When offline, the upload is handed to the guard instead of being sent
                    // immediately.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        UploadTask uploadTask = new UploadTask(uploader, eventContext, attempt);
                        ((GuardedStore) guard).runGuarded(uploadTask);
                        return;
                    }
                    uploader.upload(eventContext, attempt);
                } catch (SynchronizationException e) {
                    ((MelnobexTask) uploader.scheduler).scheduleUpload(eventContext, attempt + 1, false);
                } finally {
                    // This runs on every path, including the offline early return and thrown
                    // exceptions.
                    onComplete.run();
                }
                break;
            */
        }
    }
}
