/*
 * Stand-in for a third-party colour-picker library (a ColorPicker dialog with a RecyclerView
 * palette, fast-chooser mode and positive/negative buttons) that is not served by the registry.
 * Only the members the app uses are here: ColorPickerClickListener builds and shows the dialog
 * from them.
 */
package app.colorpicker;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.DispatchCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The colour grid: a round swatch per colour, the marker on the chosen one. In fast-chooser mode
 * a tap reports the colour to the listener at once and, with autoDismiss, closes the dialog.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    public final ArrayList items;
    public final DispatchCallback listener;
    public final WeakReference dialogRef;
    public final boolean autoDismiss;
    public int selectedPosition = -1;
    public int selectedColor;
    public int markerResId;
    public int marginLeft = 6, marginTop = 6, marginRight = 6, marginBottom = 6;

    public ColorAdapter(ArrayList items, DispatchCallback listener, WeakReference dialogRef, boolean autoDismiss) {
        this.items = items;
        this.listener = listener;
        this.dialogRef = dialogRef;
        this.autoDismiss = autoDismiss;
    }

    public ColorAdapter(ArrayList items, boolean autoDismiss) {
        this(items, null, null, autoDismiss);
    }

    /**
     * The view holder of one swatch.
     */
    public static class ColorHolder extends RecyclerView.ViewHolder {
        public final ImageView swatch;

        public ColorHolder(ImageView swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView swatch = new ImageView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (40 * density), (int) (40 * density));
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(params));
        swatch.setScaleType(ImageView.ScaleType.CENTER);
        return new ColorHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        final ColorItem item = (ColorItem) items.get(position);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(item.color);
        holder.swatch.setBackground(circle);
        holder.swatch.setImageResource(item.checked && markerResId != 0 ? markerResId : 0);
        holder.swatch.setOnClickListener(v -> choose(holder.getAdapterPosition()));
    }

    /**
     * Marks the colour at position as chosen and, in fast-chooser mode, reports it.
     */
    public void choose(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ((ColorItem) items.get(i)).checked = i == position;
        }
        selectedPosition = position;
        selectedColor = ((ColorItem) items.get(position)).color;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChooseColor(position, selectedColor);
            if (autoDismiss && dialogRef != null && dialogRef.get() != null) {
                ((ColorDialog) dialogRef.get()).dismiss();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
