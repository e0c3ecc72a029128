/*
 * Base for the app's dialogs. It keeps the context, a shared AlertDialog.Builder and the
 * resources. Each subclass configures the builder in its own constructor and stores the created
 * dialog. show and dismissDialog then act on that dialog.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;


public abstract class BaseDialog {
    public final Context context;
    public final AlertDialog.Builder builder;
    public final Resources resources;
    /**
     * Null until a subclass constructor assigns it, so every method here that touches it must run
     * after construction.
     */
    public AlertDialog dialog;

    public BaseDialog(Context context) {
        getClass().asSubclass(getClass()).getClass();
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.resources = context.getResources();
    }

    public final void dismissDialog() {
        this.dialog.dismiss();
    }

    public void cancel() {
        dismissDialog();
    }

    public void setTitle(int i) {
        this.dialog.setTitle(i);
    }

    public void show() {
        Window window = this.dialog.getWindow();
        // The window can be null, so the flag changes are skipped then and the dialog is still
        // shown.
        if (window != null) {
            window.clearFlags(2);
            window.addFlags(Integer.MIN_VALUE);
        }
        this.dialog.show();
    }
}
