/*
 * A single-choice list whose item tap, through DialogClickListener kind 0, reports the checked
 * position and closes at once. Its one button only closes, with no result.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class SimpleListDialog extends CallbackDialog {
    public SimpleListDialog(Context context, String[] items, int i) {
        super(context);
        DialogClickListener listener = new DialogClickListener(this, 0);
        AlertDialog.Builder dialogBuilder = this.builder;
        dialogBuilder.setSingleChoiceItems(items, i, listener);
        dialogBuilder.setPositiveButton(2131886229, null);
        this.dialog = dialogBuilder.create();
    }

    @Override
    public final void onConfirm() {
        dismissDialog();
    }
}
