/*
 * Dialogs whose buttons report through onConfirm and a ResultCallback. Showing them installs
 * kind-1 button handlers, which route each button press.
 */
package app.dialog;

import android.content.Context;

public abstract class CallbackDialog extends BaseDialog {
    public ResultCallback listener;

    @Override
    public final void show() {
        // Set in show rather than in the constructor, so each show rewires the buttons.
        this.dialog.setOnShowListener(new DialogShowListener(this, 1));
        super.show();
    }

    public abstract void onConfirm();

    public CallbackDialog(Context context) {
        super(context);
    }
}
