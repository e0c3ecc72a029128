/*
 * Lets the user pick a sound from a single-choice list and hear each pick. The selection listener
 * plays a preview. The ringtone field is shared with the select and cancel listeners, so only one
 * preview is ever held. On confirm, the checked index goes to the ResultCallback.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.media.Ringtone;
import android.widget.AbsListView;


public final class RingtonePickerDialog extends CallbackDialog {
    public final Context context2;
    /**
     * The preview now playing, or null; it is replaced on each pick and stopped on cancel or
     * confirm.
     */
    public Ringtone ringtone;

    /**
     * strArr holds the sound URIs, indexed like the labels in strArr2; i is the initially checked
     * row.
     */
    public RingtonePickerDialog(Context context, String[] strArr, String[] strArr2, int i) {
        super(context);
        this.context2 = context;
        RingtoneSelectListener selectListener = new RingtoneSelectListener(this, strArr);
        AlertDialog.Builder dialogBuilder = this.builder;
        dialogBuilder.setSingleChoiceItems(strArr2, i, selectListener);
        dialogBuilder.setPositiveButton(2131886262, null);
        AlertDialog alertDialog = dialogBuilder.create();
        this.dialog = alertDialog;
        alertDialog.setOnCancelListener(new RingtoneCancelListener(this));
    }

    @Override
    public final void onConfirm() {
        // Without a listener, confirm does nothing, and both the preview and the dialog stay.
        if (this.listener != null) {
            Ringtone ringtone = this.ringtone;
            if (ringtone != null) {
                ringtone.stop();
                this.ringtone = null;
            }
            AbsListView listView = this.dialog.getListView();
            this.listener.onResult(listView.getCheckedItemPosition());
            dismissDialog();
        }
    }
}
