/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

import android.view.View;

/**
 * The positive button: reports the chosen colour and closes the picker.
 */
public class PositiveClickListener implements View.OnClickListener {
    public final ColorPicker picker;

    public PositiveClickListener(ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        ColorAdapter adapter = picker.adapter;
        if (picker.fastChooseListener != null && adapter != null && adapter.selectedPosition >= 0) {
            picker.fastChooseListener.onChooseColor(adapter.selectedPosition, adapter.selectedColor);
        }
        picker.dismissDialog();
    }
}
