/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

import android.view.View;

/**
 * The negative button: closes the picker without a choice.
 */
public class NegativeClickListener implements View.OnClickListener {
    public final ColorPicker picker;

    public NegativeClickListener(ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.dismissDialog();
    }
}
