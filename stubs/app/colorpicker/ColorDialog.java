/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The dialog that holds the picker's view.
 */
public class ColorDialog extends Dialog {

    public ColorDialog(Activity activity, View view) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
    }
}
