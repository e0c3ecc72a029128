/*
 * Backs two lists of ShiftRepeatActivity: mode 1 shows pattern names whose rows carry a
 * PatternClickListener, and mode 0 shows the colored short names of the shifts that a click
 * selected. Both modes use PatternViewHolder, and the mode fixed at construction decides the
 * layout and which bean class each item is cast to.
 */
package app.shift.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftRepeatActivity;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Lists the shifts of the chosen pattern (mode 0) or the clickable patterns (mode 1).
 */
public final class ShiftListAdapter extends Adapter {

    /**
     * The constructors only ever set 0 or 1; the create and bind switches treat every value other
     * than 0 as mode 1.
     */
    public final int mode;
    public final ShiftRepeatActivity activity;
    public final ArrayList items;

    /**
     * Java picks this overload when the argument's declared type is a List other than ArrayList; a
     * list declared as ArrayList picks the mode 0 constructor below. Both constructors copy the
     * list.
     */
    public ShiftListAdapter(ShiftRepeatActivity activity, List items) {
        this.mode = 1;
        this.activity = activity;
        this.items = new ArrayList<>(items);
    }

    public ShiftListAdapter(ShiftRepeatActivity activity, ArrayList items) {
        this.mode = 0;
        this.activity = activity;
        this.items = new ArrayList<>(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            default: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_shift_pattern, viewGroup, false);
                PatternViewHolder holder = new PatternViewHolder(view);
                // Only pattern rows get a click listener; shift rows in mode 0 are display only.
                view.setOnClickListener(new PatternClickListener(this, holder));
                return holder;
            }
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_pattern_shift_repeat, viewGroup, false);
                return new PatternViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder baseHolder, int position) {
        switch (mode) {
            default: {
                PatternViewHolder holder = (PatternViewHolder) baseHolder;
                // Items in this mode must be ShiftPattern, and in mode 0 they must be
                // ShiftSetting.
                ShiftPattern pattern = (ShiftPattern) items.get(position);
                holder.text.setText(pattern.getName());
                return;
            }
            case 0: {
                PatternViewHolder holder = (PatternViewHolder) baseHolder;
                ShiftSetting pattern = (ShiftSetting) items.get(position);
                TextView text = holder.text;
                text.setText(pattern.getShortName());
                // Color 0 marks an empty day built from a blank uid, which is shown gray on gray.
                if (pattern.getColor() == 0) {
                    text.setTextColor(activity.resources.getColor(R.color.st_gray_watermark));
                    text.setBackgroundColor(activity.resources.getColor(R.color.st_gray_background));
                } else {
                    text.setTextColor(ColorUtils.getTextColor(activity));
                    // Other colors are adjusted for the activity's dark flag, with the text color
                    // taken from ColorUtils.
                    text.setBackgroundColor(ColorUtils.adjustColor(pattern.getColor(), activity.dark));
                }
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the size of the copied list.
        switch (mode) {
            default:
                return this.items.size();
            case 0:
                return this.items.size();
        }
    }

}
