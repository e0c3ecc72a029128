/*
 * Closes a CallbackDialog from its negative button, without calling onConfirm or the
 * ResultCallback.
 */
package app.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public NegativeClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        ((CallbackDialog) this.owner.dialog).dismissDialog();
    }
}
