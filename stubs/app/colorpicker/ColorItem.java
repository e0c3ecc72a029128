/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

/**
 * One colour of the palette and whether it is marked as chosen.
 */
public class ColorItem {
    public int color;
    public boolean checked;
}
