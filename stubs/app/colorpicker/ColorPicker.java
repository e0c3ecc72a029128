/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DispatchCallback;

import com.dormevo.melnobex.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The picker's settings and views. Its view is a title, the colour grid and a row with the
 * negative and positive buttons; the caller fills the grid and shows the dialog.
 */
public class ColorPicker {
    public final WeakReference activityRef;
    public final View dialogView;
    public final RecyclerView recyclerView;
    public final LinearLayout buttonsLayout;
    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;

    public ArrayList colors;
    public TypedArray colorArray;
    public ColorAdapter adapter;
    public WeakReference dialogRef;
    public DispatchCallback fastChooseListener;
    public String title;
    public String positiveText;
    public String negativeText;
    public boolean fastChooser;
    public boolean autoDismiss = true;
    public boolean useDefaultMarker;
    public int defaultColor;
    public int columns = 5;
    public int markerResId;
    public int marginLeft, marginTop, marginRight, marginBottom;

    public ColorPicker(Activity activity) {
        activityRef = new WeakReference(activity);
        positiveText = activity.getString(android.R.string.ok);
        negativeText = activity.getString(android.R.string.cancel);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        AppCompatTextView titleView = new AppCompatTextView(activity);
        titleView.setId(R.id.colorPickerTitle);
        root.addView(titleView);
        recyclerView = new RecyclerView(activity);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonsLayout = new LinearLayout(activity);
        buttonsLayout.setGravity(Gravity.END);
        negativeButton = new AppCompatButton(activity);
        positiveButton = new AppCompatButton(activity);
        buttonsLayout.addView(negativeButton);
        buttonsLayout.addView(positiveButton);
        root.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogView = root;
    }

    /**
     * Shows the button row only when the picker waits for a button (not a fast chooser).
     */
    public void applyMode() {
        buttonsLayout.setVisibility(fastChooser ? View.GONE : View.VISIBLE);
    }

    /**
     * Closes the picker's dialog if it is still shown.
     */
    public void dismissDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            ((ColorDialog) dialogRef.get()).dismiss();
        }
    }
}
