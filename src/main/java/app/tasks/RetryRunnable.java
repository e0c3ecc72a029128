package app.tasks;

import app.billing.BillingManager;

/**
 * Hands runnable back to executeWhenConnected with the retry count one higher, while the billing
 * client is still connecting.
 */
public final class RetryRunnable implements Runnable {
    public final BillingManager manager;
    public final int retryCount;
    public final int kind;
    public final Runnable runnable;

    public RetryRunnable(BillingManager manager, int retryCount, int kind, Runnable runnable) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.manager.executeWhenConnected(this.runnable, this.retryCount + 1);
    }
}
