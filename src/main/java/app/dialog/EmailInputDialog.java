/*
 * Asks for an email address in an EditText preset to a given string. The positive button reaches
 * onConfirm through CallbackDialog's show handlers. The entry is checked there, and then the text
 * is handed to the ResultCallback.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;


public final class EmailInputDialog extends CallbackDialog {
    public final EditText emailField;

    public EmailInputDialog(Context context, String str) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(2131492958, null, false);
        EditText editText = (EditText) inflate.findViewById(2131296570);
        this.emailField = editText;
        editText.setText(str);
        // The preset text is selected on focus, so typing replaces it in one step.
        editText.setSelectAllOnFocus(true);
        AlertDialog.Builder dialogBuilder = this.builder;
        Context context2 = dialogBuilder.getContext();
        dialogBuilder.setTitle(context2.getText(2131887353));
        dialogBuilder.setView(inflate);
        // A null listener here is replaced on show, so a tap calls onConfirm instead of closing at
        // once.
        dialogBuilder.setPositiveButton(2131886233, null);
        dialogBuilder.setNegativeButton(2131886229, null);
        this.dialog = dialogBuilder.create();
    }

    @Override
    public final void onConfirm() {
        EditText editText = this.emailField;
        String obj = editText.getText().toString();
        // Empty text is accepted as a result; only non-empty text must match the email pattern.
        // For example, "abc" fails, the field shows an error and the dialog stays open.
        if (!TextUtils.isEmpty(obj) && !Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
            editText.setError(this.context.getString(2131886520));
            return;
        }
        ResultCallback resultCallback = this.listener;
        // With no listener set, even valid input leaves the dialog open.
        if (resultCallback != null) {
            resultCallback.onResult(obj);
            this.dialog.dismiss();
        }
    }
}
