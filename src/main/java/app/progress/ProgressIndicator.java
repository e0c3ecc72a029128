/*
 * Shows an indeterminate circular indicator inside a FrameLayout padded 24dp on each side. show()
 * builds one, applies the cancel settings, shows it and returns it, so the caller holds the
 * instance it must dismiss later.
 */
package app.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * A small dialog with a turning progress indicator, shown while work runs.
 */
public final class ProgressIndicator extends AppCompatDialog {

    public ProgressIndicator(Context context) {
        super(context);
        CircularProgressIndicator indicator = new CircularProgressIndicator(context);
        indicator.setIndeterminate(true);
        // Converts 24dp to pixels: at density 3.0 this gives 72 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(frame);
    }

    /**
     * Shows a new indicator; cancelable lets back close it, calling cancelListener if given.
     */
    public static ProgressIndicator show(Context context, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        ProgressIndicator indicator = new ProgressIndicator(context);
        indicator.setCancelable(cancelable);
        // The listener is set even when the dialog is not cancelable; it is called only if back is
        // allowed to cancel.
        indicator.setOnCancelListener(cancelListener);
        indicator.show();
        // Each call makes a new dialog, so callers must keep this reference to dismiss the right
        // one.
        return indicator;
    }
}
