package app.dialog;

/*
import alert.DialogController;
*/
import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;


public final class MessageDialog extends BaseDialog {
    /**
     * Holds the title TextView when kind is 0. The store and restore listeners read it as a
     * DialogCallback.
     */
    public Object view;
    public int kind;

    public MessageDialog(Context context, int i) {
        super(context);
        this.kind = i;
        // Kind 1 builds nothing and leaves dialog null. Any other kind ends as 0, because
        // initTitleView resets it.
        switch (i) {
            case 1:
                return;
            default:
                initTitleView(context, "", false);
                return;
        }
    }

    @Override
    public void setTitle(int i) {
        switch (this.kind) {
            case 0:
                ((TextView) this.view).setText(i);
                return;
            default:
                super.setTitle(i);
                return;
        }
    }

    /**
     * Stores the text in the controller and updates the message view only if it already exists.
     */
    public void setMessage(CharSequence charSequence) {
        this.dialog.setMessage(charSequence);
        // AlertController's own message handling as decompiled inline (its package-private
        // fields): it stays out of the build; the call above does the same.
        /*
        DialogController controller = this.dialog.controller;
        controller.message = charSequence;
        TextView textView = controller.messageView;
        if (textView != null) {
            textView.setText(charSequence);
        }
        */
    }

    public MessageDialog(Context context, String str, boolean z) {
        super(context);
        initTitleView(context, str, z);
    }

    // Builds the bold text view used as the dialog's title and creates the dialog.
    private void initTitleView(Context context, String str, boolean z) {
        this.kind = 0;
        TextView textView = new TextView(context);
        this.view = textView;
        textView.setPadding(50, 40, 50, 10);
        textView.setTextSize(20.0f);
        textView.setTypeface(null, 1);
        textView.setSingleLine(false);
        textView.setEllipsize(null);
        AlertDialog.Builder dialogBuilder = this.builder;
        dialogBuilder.setPositiveButton(2131886255, null);
        dialogBuilder.setCustomTitle(textView);
        // An empty str leaves the title blank, and z adds a negative button.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        if (z) {
            dialogBuilder.setNegativeButton(2131886229, null);
        }
        this.dialog = dialogBuilder.create();
    }
}
