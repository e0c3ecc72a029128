/*
 * Routes the positive button of a CallbackDialog to its onConfirm. The subclass then decides
 * whether to report a result and close.
 */
package app.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public PositiveClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        ((CallbackDialog) this.owner.dialog).onConfirm();
    }
}
