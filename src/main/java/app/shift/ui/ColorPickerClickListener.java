/*
 * Opens a one-tap colour chooser for the shift being edited. The tap builds a ColorPicker with its
 * buttons hidden, sends each pick to a DispatchCallback, marks the shift's current colour and
 * shows a five-column grid in a dialog. Setup runs in order: palette, title, dialog, grid and
 * adapter, margins, marker, selection, buttons, then show. All of it depends on the picker's weak
 * activity reference; if that reference or its activity is gone, the tap does nothing.
 */
package app.shift.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DispatchCallback;
import app.colorpicker.ColorAdapter;
import app.colorpicker.ColorDialog;
import app.colorpicker.ColorItem;
import app.colorpicker.ColorPicker;
import app.colorpicker.NegativeClickListener;
import app.colorpicker.PositiveClickListener;
import app.util.AppUtils;

import com.dormevo.melnobex.ShiftListAddActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ColorPickerClickListener implements View.OnClickListener {
    /**
     * The shift screen being edited; its shiftSetting supplies the starting colour.
     */
    public final ShiftListAddActivity activity;

    public ColorPickerClickListener(ShiftListAddActivity shiftActivity) {
        this.activity = shiftActivity;
    }

    @Override
    public void onClick(View view) {
        final ShiftListAddActivity activity = this.activity;
        final ColorPicker picker = new ColorPicker(activity);
        final DispatchCallback callback = new DispatchCallback(this, 14);
        // The picker is put in fast mode with its button row hidden, and picks go to a
        // DispatchCallback created with this listener and code 14.
        picker.fastChooser = true;
        picker.buttonsLayout.setVisibility(View.GONE);
        picker.fastChooseListener = callback;
        picker.applyMode();
        // A value of 0 marks no colour; see the selection step below.
        picker.defaultColor = activity.shiftSetting.getColor();
        picker.useDefaultMarker = true;
        picker.columns = 5;
        final Reference activityRef = picker.activityRef;
        // The picker holds its activity weakly; with no reference, or a cleared one, nothing is
        // built or shown.
        if (activityRef != null) {
            final Activity hostActivity = (Activity) activityRef.get();
            if (hostActivity != null) {
                // fill the palette from the colour array resource when none is set
                if (picker.colors == null || picker.colors.isEmpty()) {
                    final Context context = (Context) activityRef.get();
                    if (context != null) {
                        picker.colorArray = context.getResources().obtainTypedArray(2130903047);
                        picker.colors = new ArrayList();
                        for (int j = 0; j < picker.colorArray.length(); ++j) {
                            final ArrayList list = picker.colors;
                            final int color = picker.colorArray.getColor(j, 0);
                            final ColorItem item = new ColorItem();
                            item.color = color;
                            item.checked = false;
                            list.add(item);
                        }
                    }
                }
                final View dialogView = picker.dialogView;
                final AppCompatTextView titleView = (AppCompatTextView) dialogView.findViewById(2131297003);
                final String title = picker.title;
                // A title appears only when one was set, with zero padding on all four sides.
                if (title != null) {
                    titleView.setText(title);
                    final float padding = 0;
                    titleView.setPadding(AppUtils.dpToPx(padding, hostActivity), AppUtils.dpToPx(padding, hostActivity), AppUtils.dpToPx(padding, hostActivity), AppUtils.dpToPx(padding, hostActivity));
                }
                final ColorDialog colorDialog = new ColorDialog(hostActivity, dialogView);
                // The dialog is held weakly, like the activity, and the same reference goes to the
                // fast adapter and to the show step.
                picker.dialogRef = new WeakReference(colorDialog);
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, picker.columns);
                final RecyclerView recyclerView = picker.recyclerView;
                recyclerView.setLayoutManager(gridLayoutManager);
                final boolean fastChooser = picker.fastChooser;
                final boolean autoDismiss = picker.autoDismiss;
                // In fast mode the adapter also gets the pick listener and the dialog reference;
                // otherwise it gets only the colours and autoDismiss.
                if (fastChooser) {
                    final ArrayList colors = picker.colors;
                    final DispatchCallback listener = picker.fastChooseListener;
                    final WeakReference dialogRef = picker.dialogRef;
                    picker.adapter = new ColorAdapter(colors, listener, dialogRef, autoDismiss);
                } else {
                    picker.adapter = new ColorAdapter(picker.colors, autoDismiss);
                }
                recyclerView.setAdapter((picker.adapter));
                final int marginRight = picker.marginRight;
                final int marginTop = picker.marginTop;
                final int marginLeft = picker.marginLeft;
                final int marginBottom = picker.marginBottom;
                // Margins are converted from dp to pixels and set on the adapter only when at
                // least one is non-zero; if all are zero, the adapter keeps its own values.
                if (marginBottom != 0 || marginLeft != 0 || marginTop != 0 || marginRight != 0) {
                    final ColorAdapter adapter = picker.adapter;
                    final int dpToPx = AppUtils.dpToPx(marginLeft, hostActivity);
                    final int dpToPx2 = AppUtils.dpToPx(marginRight, hostActivity);
                    final int dpToPx3 = AppUtils.dpToPx(marginTop, hostActivity);
                    final int dpToPx4 = AppUtils.dpToPx(marginBottom, hostActivity);
                    adapter.marginLeft = dpToPx;
                    adapter.marginTop = dpToPx3;
                    adapter.marginRight = dpToPx2;
                    adapter.marginBottom = dpToPx4;
                }
                // useDefaultMarker was set to true above, so here the fixed marker resource always
                // replaces any other marker.
                if (picker.useDefaultMarker) {
                    picker.markerResId = 2131230855;
                }
                final int markerResId = picker.markerResId;
                if (markerResId != 0) {
                    picker.adapter.markerResId = markerResId;
                }
                final int defaultColor = picker.defaultColor;
                if (defaultColor != 0) {
                    // mark the current colour as selected
                    final ColorAdapter adapter = picker.adapter;
                    final ArrayList items = adapter.items;
                    int index = 0;
                    // The loop does not stop at the first match: every item of that colour is
                    // checked, and selectedPosition ends at the last one. With the colour at
                    // indexes 2 and 7, both are checked and the position is 7. A colour that is
                    // not in the palette checks nothing.
                    while (true) {
                        final int size = items.size();
                        if (index >= size) {
                            break;
                        }
                        final ColorItem item = (ColorItem) items.get(index);
                        if (item.color == defaultColor) {
                            item.checked = true;
                            adapter.selectedPosition = index;
                            adapter.selectedColor = defaultColor;
                            adapter.notifyItemChanged(index);
                        }
                        ++index;
                    }
                }
                final String positiveText = picker.positiveText;
                final AppCompatButton positiveButton = picker.positiveButton;
                // Button texts and listeners are set even though the button row is hidden in fast
                // mode.
                positiveButton.setText(positiveText);
                final String negativeText = picker.negativeText;
                final AppCompatButton negativeButton = picker.negativeButton;
                negativeButton.setText(negativeText);
                positiveButton.setOnClickListener(new PositiveClickListener(picker));
                negativeButton.setOnClickListener(new NegativeClickListener(picker));
                final Reference shownDialogRef = picker.dialogRef;
                if (shownDialogRef != null) {
                    final Dialog dialog = (Dialog) shownDialogRef.get();
                    // Showing is skipped when the dialog has been collected or the activity is
                    // finishing.
                    if (dialog != null && !hostActivity.isFinishing()) {
                        dialog.show();
                        // The window attributes are copied after show(), their width and height
                        // are set to -2 (ViewGroup.LayoutParams.WRAP_CONTENT), and they are
                        // written back so the size applies to the shown window.
                        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(dialog.getWindow().getAttributes());
                        layoutParams.width = -2;
                        layoutParams.height = -2;
                        dialog.getWindow().setAttributes(layoutParams);
                        final Window window = dialog.getWindow();
                        if (window != null) {
                            window.clearFlags(2);
                            window.addFlags(Integer.MIN_VALUE);
                        }
                    }
                }
            }
        }
    }
}
