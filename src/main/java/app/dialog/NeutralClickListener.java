/*
 * Handles the neutral button of a CallbackDialog by calling cancel, which subclasses may override;
 * the base version only dismisses.
 */
package app.dialog;

import android.view.View;

public final class NeutralClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public NeutralClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        ((CallbackDialog) this.owner.dialog).cancel();
    }
}
