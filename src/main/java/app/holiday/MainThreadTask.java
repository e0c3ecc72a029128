package app.holiday;

import app.billing.BillingResponseHandler;

/**
 * Carries a step reported from a background thread to the main thread. Kind 2 moves the login
 * progress bar of the helper to the step (1 to 4).
 */
public final class MainThreadTask implements Runnable {
    public final BillingResponseHandler helper;
    public final int step;
    public final int kind;

    public MainThreadTask(BillingResponseHandler helper, int step, int kind) {
        this.helper = helper;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                this.helper.progressIndicator.setProgress(this.step);
                return;
            default:
                return;
        }
    }
}
