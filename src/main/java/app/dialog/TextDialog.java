/*
 * A confirm dialog with a bold custom title view, a message, and apply and dismiss buttons. The
 * kind-0 DialogShowListener attaches ApplyClickListener and DismissClickListener. Apply runs
 * applyListener and then closes; if applyListener is unset, the apply button does nothing.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.widget.TextView;


public class TextDialog extends BaseDialog {
    /**
     * Used as the dialog's custom title, despite holding the title text.
     */
    public final TextView messageView;
    public ApplyListener applyListener;

    public TextDialog(Context context) {
        super(context);
        TextView textView = new TextView(context);
        this.messageView = textView;
        textView.setPadding(50, 40, 50, 10);
        textView.setTextSize(18.0f);
        textView.setTypeface(null, 1);
        textView.setSingleLine(false);
        textView.setEllipsize(null);
        AlertDialog.Builder dialogBuilder = this.builder;
        dialogBuilder.setPositiveButton(2131886233, null);
        dialogBuilder.setCustomTitle(textView);
        dialogBuilder.setNegativeButton(2131886229, null);
        AlertDialog alertDialog = dialogBuilder.create();
        this.dialog = alertDialog;
        alertDialog.setOnShowListener(new DialogShowListener(this, 0));
    }

    @Override
    public final void setTitle(int i) {
        this.messageView.setText(i);
    }

    /**
     * Sets the message shown under the title.
     */
    public final void setMessage(CharSequence message) {
        this.dialog.setMessage(message);
    }

    public final void setMessage(int messageId) {
        // Resolves the string resource through the context, then uses the CharSequence overload.
        setMessage(this.context.getString(messageId));
    }
}
