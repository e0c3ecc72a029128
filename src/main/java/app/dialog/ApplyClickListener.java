/*
 * Bridges the positive button of a TextDialog to its ApplyListener: DialogShowListener (kind 0)
 * attaches it after the dialog is shown.
 */
package app.dialog;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public ApplyClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        TextDialog textDialog = (TextDialog) this.owner.dialog;
        ApplyListener listener = textDialog.applyListener;
        // With no ApplyListener set, the tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onApply();
            textDialog.dismissDialog();
        }
    }
}
