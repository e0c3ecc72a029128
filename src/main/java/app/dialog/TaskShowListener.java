/*
 * Wires the positive button of a MessageDialog after it is shown, so that a tap starts the task
 * described by a TransferTypeRegistry.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;

import app.shift.ui.TransferTypeRegistry;

public final class TaskShowListener implements DialogInterface.OnShowListener {
    public final MessageDialog owner;
    /**
     * Supplies the activity that the started task works with.
     */
    public final TransferTypeRegistry pending;

    public TaskShowListener(MessageDialog messageDialog, TransferTypeRegistry registry) {
        this.owner = messageDialog;
        this.pending = registry;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface).getButton(-1).setOnClickListener(new TaskStartClickListener(this));
    }
}
