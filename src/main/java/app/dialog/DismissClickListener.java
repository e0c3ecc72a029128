/*
 * Closes a TextDialog when its negative button is tapped; it is installed by the kind-0
 * DialogShowListener.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public DismissClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        ((TextDialog) this.owner.dialog).dismissDialog();
    }
}
