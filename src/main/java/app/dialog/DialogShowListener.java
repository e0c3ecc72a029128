/*
 * Attaches click handlers to an AlertDialog's buttons once it is shown, because the buttons exist
 * only after show. Replacing a button's listener also stops AlertDialog's automatic dismiss, so
 * each handler decides whether to close. kind picks the set: -1, -2 and -3 are the positive,
 * negative and neutral buttons.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final BaseDialog dialog;
    public final int kind;

    public DialogShowListener(BaseDialog baseDialog, int i) {
        this.kind = i;
        this.dialog = baseDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            // Kind 0 is used by TextDialog: apply or dismiss.
            case 0:
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(-1).setOnClickListener(new ApplyClickListener(this));
                alertDialog.getButton(-2).setOnClickListener(new DismissClickListener(this));
                return;
            // Kind 1 is used by CallbackDialog: confirm, cancel or dismiss.
            case 1:
                AlertDialog alertDialog2 = (AlertDialog) dialogInterface;
                alertDialog2.getButton(-1).setOnClickListener(new PositiveClickListener(this));
                alertDialog2.getButton(-3).setOnClickListener(new NeutralClickListener(this));
                alertDialog2.getButton(-2).setOnClickListener(new NegativeClickListener(this));
                return;
            // Any other kind expects a MessageDialog: open the store, or restore purchases.
            default:
                AlertDialog alertDialog3 = (AlertDialog) dialogInterface;
                alertDialog3.getButton(-1).setOnClickListener(new OpenStoreClickListener(this));
                alertDialog3.getButton(-2).setOnClickListener(new RestorePurchaseClickListener(this));
                return;
        }
    }
}
