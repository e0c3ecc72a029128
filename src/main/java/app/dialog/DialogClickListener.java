package app.dialog;

import android.content.DialogInterface;

/*
import preference.ListChoiceDialog;
*/

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // kind 0 serves SimpleListDialog. Any other kind expects a ListChoiceDialog owner.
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
                // androidx.preference ListPreferenceDialogFragmentCompat's item click (its private
                // mClickedDialogEntryIndex / mWhichButtonClicked): it stays out of the build.
                /*
                ListChoiceDialog choiceDialog = (ListChoiceDialog) this.owner;
                choiceDialog.clickedEntryIndex = i;
                // -1 equals DialogInterface.BUTTON_POSITIVE, so a tap records the positive button
                // as the one clicked.
                choiceDialog.whichButtonClicked = -1;
                */
                dialogInterface.dismiss();
                return;
        }
    }
}
