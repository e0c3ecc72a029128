/*
 * Turns taps on a ShiftPatternAdapter's rows into edits of the activity's selectedShifts, which is
 * redrawn through showSelectedShifts after each change. Row 0 deletes the last entry, and any
 * other row appends its shift while fewer than 31 are selected.
 */
package app.shift.ui;

import android.view.View;
import android.widget.Toast;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftPatternAddActivity;
import com.dormevo.melnobex.bean.ShiftSetting;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ShiftSettingClickListener implements View.OnClickListener {

    public final ShiftPatternAdapter owner;
    public final ShortNameViewHolder holder;

    public ShiftSettingClickListener(ShiftPatternAdapter adapter, ShortNameViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        ShiftPatternAddActivity activity = owner.activity;
        ArrayList items = owner.items;
        ViewHolder holder = this.holder;

        // Read on every tap, though only rows after the first use it.
        ShiftSetting shiftSetting = (ShiftSetting) items.get(holder.getAdapterPosition());
        // The first entry removes the last selected shift
        if (holder.getAdapterPosition() == 0) {
            // On an empty selection, row 0 removes nothing but still redraws.
            if (!activity.selectedShifts.isEmpty()) {
                activity.selectedShifts.remove(activity.selectedShifts.size() - 1);
            }
            activity.showSelectedShifts(activity.selectedShifts);
        } else if (activity.selectedShifts.size() < 31) {
            activity.selectedShifts.add(shiftSetting);
            activity.showSelectedShifts(activity.selectedShifts);
        } else {
            // At 31 entries the tap leaves the list unchanged and shows errorMoreShift instead.
            Toast.makeText(activity, R.string.errorMoreShift, Toast.LENGTH_LONG).show();
        }
    }
}
