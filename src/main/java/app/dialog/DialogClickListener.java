package app.dialog;

import android.content.DialogInterface;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // kind 0 serves SimpleListDialog. Any other kind only closes the dialog.
        switch (this.kind) {
            case 0:
                SimpleListDialog simpleListDialog = (SimpleListDialog) this.owner;
                ResultCallback resultCallback = simpleListDialog.listener;
                if (resultCallback != null) {
                    // Reports the checked position rather than i, and dismisses even without a
                    // callback.
                    resultCallback.onResult(simpleListDialog.dialog.getListView().getCheckedItemPosition());
                }
                simpleListDialog.dismissDialog();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
