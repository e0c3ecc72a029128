/*
 * Stops the ringtone preview when the picker dialog is cancelled, for example by the back key.
 * Without it, the sound would keep playing after the dialog is gone.
 */
package app.dialog;

import android.content.DialogInterface;
import android.media.Ringtone;

public final class RingtoneCancelListener implements DialogInterface.OnCancelListener {
    public final RingtonePickerDialog owner;

    public RingtoneCancelListener(RingtonePickerDialog ringtonePickerDialog) {
        this.owner = ringtonePickerDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        RingtonePickerDialog ringtonePickerDialog = this.owner;
        Ringtone ringtone = ringtonePickerDialog.ringtone;
        if (ringtone != null) {
            ringtone.stop();
            // Clearing the field marks that no preview is playing, so later stops skip it.
            ringtonePickerDialog.ringtone = null;
        }
    }
}
