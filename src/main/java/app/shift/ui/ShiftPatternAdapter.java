/*
 * Shows shift short names as coloured cells for the pattern screen. The viewType field, fixed at
 * construction, sets the mode for the whole adapter: 0 binds read-only cells, and any other value
 * binds clickable cells whose taps go to a ShiftSettingClickListener. Only viewType 1 adds a back
 * cell and an empty cell in front of the shifts, and the clickable binding styles positions 0 and
 * 1 as those extra cells.
 */
package app.shift.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftPatternAddActivity;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShiftPatternAdapter extends Adapter {
    /**
     * A copy of the given list, so the extra cells never reach the caller's list.
     */
    public final ArrayList items;
    public final ShiftPatternAddActivity activity;
    /**
     * An adapter-wide mode, not RecyclerView's per-item view type; onCreateViewHolder ignores its
     * type argument.
     */
    public final int viewType;

    public ShiftPatternAdapter(ShiftPatternAddActivity patternActivity, List shiftSettingList, int itemViewType) {
        this.viewType = itemViewType;
        switch (itemViewType) {
            default:
                activity = patternActivity;
                items = new ArrayList(shiftSettingList);
                return;
            case 1:
                activity = patternActivity;
                items = new ArrayList(shiftSettingList);
                // leading "back" cell and an empty cell
                final ShiftSetting backItem = new ShiftSetting();
                // Shifts start at position 2: with three shifts the grid has five cells, with the
                // back cell at 0 and the empty cell at 1.
                backItem.setShortName("❮");
                backItem.setColor(0);
                items.add(0, backItem);
                final ShiftSetting emptyItem = new ShiftSetting();
                emptyItem.setShortName("");
                emptyItem.setColor(0);
                // The empty cell carries an empty uid as well as an empty name.
                emptyItem.setUid("");
                items.add(1, emptyItem);
        }
    }

    @Override
    public final int getItemCount() {
        // Both modes count every item, the extra cells included.
        switch (viewType) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        switch (viewType) {
            case 0:
                final ShortNameViewHolder shortNameViewHolder = (ShortNameViewHolder) viewHolder;
                final ShiftSetting shiftSetting = (ShiftSetting) items.get(position);
                final TextView shortName = shortNameViewHolder.text;
                shortName.setText(shiftSetting.getShortName());
                // Colour 0 marks an uncoloured shift, which gets black text on light blue-grey;
                // other colours go through ColorUtils.getDisplayColor for the current theme.
                if (shiftSetting.getColor() == 0) {
                    shortName.setTextColor(activity.resources.getColor(R.color.black));
                    int color = activity.resources.getColor(R.color.blue_grey_light);
                    shortName.setBackgroundColor(color);
                } else {
                    boolean darkTheme = activity.darkTheme;
                    int color2 = ColorUtils.getDisplayColor(shiftSetting.getColor(), darkTheme);
                    shortName.setBackgroundColor(color2);
                }
                return;
            default:
                final ShortNameViewHolder shortNameViewHolder2 = (ShortNameViewHolder) viewHolder;
                final ShiftSetting shiftSetting2 = (ShiftSetting) items.get(position);
                final TextView shortName2 = shortNameViewHolder2.text;
                shortName2.setText(shiftSetting2.getShortName());
                // Positions 0 and 1 get the neutral style because of their position alone, not
                // their colour.
                if (position == 0 || position == 1) {
                    shortName2.setTextColor(activity.resources.getColor(R.color.black));
                    int color3 = activity.resources.getColor(R.color.blue_grey_light);
                    shortName2.setBackgroundColor(color3);
                } else {
                    // Real shifts take their text colour from ColorUtils.getTextColor and a
                    // theme-adjusted background.
                    int color4 = ColorUtils.getTextColor(activity);
                    shortName2.setTextColor(color4);
                    boolean darkTheme2 = activity.darkTheme;
                    int color5 = ColorUtils.getDisplayColor(shiftSetting2.getColor(), darkTheme2);
                    shortName2.setBackgroundColor(color5);
                }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ViewHolder shortNameViewHolder;
        switch (viewType) {
            case 0:
                // Read-only mode inflates the plain layout and attaches no click listener.
                final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shift_setting_short_name_view, parent, false);
                shortNameViewHolder = new ShortNameViewHolder(inflate);
                break;
            default:
                final View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shift_setting_short_name, parent, false);
                ShortNameViewHolder clickableHolder = new ShortNameViewHolder(inflate2);
                // Each clickable cell gets its own listener, which holds this adapter and that
                // cell's holder.
                inflate2.setOnClickListener(new ShiftSettingClickListener(this, clickableHolder));
                shortNameViewHolder = clickableHolder;
        }
        return shortNameViewHolder;
    }
}
