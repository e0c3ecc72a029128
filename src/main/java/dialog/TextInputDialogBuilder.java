package dialog;

import android.content.Context;

import app.dialog.TextDialog;

/**
 * TextDialog under the name the repeat screen imports; it adds nothing.
 */
public class TextInputDialogBuilder extends TextDialog {

    public TextInputDialogBuilder(Context context) {
        super(context);
    }
}
