/*
 * Plays a preview of the sound for the row just checked in the ringtone picker. It stores the new
 * Ringtone on the dialog, so that confirm or cancel can stop it later.
 */
package app.dialog;


import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.AbsListView;

public final class RingtoneSelectListener implements DialogInterface.OnClickListener {
    public final RingtonePickerDialog owner;
    /**
     * Parallel to the dialog's labels; each checked position indexes into it directly.
     */
    public final String[] uris;

    public RingtoneSelectListener(RingtonePickerDialog ringtonePickerDialog, String[] strArr) {
        this.owner = ringtonePickerDialog;
        this.uris = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RingtonePickerDialog ringtonePickerDialog = this.owner;
        AbsListView listView = ringtonePickerDialog.dialog.getListView();
        // Row 0 starts no preview, and any preview already playing keeps playing.
        if (listView.getCheckedItemPosition() != 0) {
            Uri parse = Uri.parse(this.uris[listView.getCheckedItemPosition()]);
            // The previous preview is stopped first, so picks never overlap.
            Ringtone ringtone = ringtonePickerDialog.ringtone;
            if (ringtone != null) {
                ringtone.stop();
                ringtonePickerDialog.ringtone = null;
            }
            Ringtone ringtone2 = RingtoneManager.getRingtone(ringtonePickerDialog.context2, parse);
            ringtonePickerDialog.ringtone = ringtone2;
            // A sound that can no longer be opened gives no ringtone and no preview.
            if (ringtone2 != null) {
                ringtone2.play();
            }
        }
    }
}
