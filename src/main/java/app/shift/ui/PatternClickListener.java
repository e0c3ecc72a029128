/*
 * Handles a tap on a pattern row of a ShiftListAdapter by moving the highlight kept in the
 * activity's summaryText from the previously tapped row to this one, then revealing the hidden
 * layout and the next tooltip. It then rebuilds the activity's selectedShifts from the pattern's
 * uid list and shows them in calendarView through a fresh ShiftListAdapter.
 */
package app.shift.ui;

import android.text.TextUtils;
import android.view.View;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftRepeatActivity;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;

import java.util.ArrayList;

public final class PatternClickListener implements View.OnClickListener {

    public final ShiftListAdapter adapter;
    public final PatternViewHolder holder;

    public PatternClickListener(ShiftListAdapter adapter, PatternViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        ShiftListAdapter adapter = this.adapter;
        ArrayList items = adapter.items;
        PatternViewHolder holder = this.holder;
        // The position is read at tap time, so a recycled holder maps to the pattern it shows now.
        ShiftPattern pattern = (ShiftPattern) items.get(holder.getAdapterPosition());
        ShiftRepeatActivity activity = adapter.activity;

        // Reset the previously highlighted pattern, then highlight the clicked one
        if (activity.summaryText != null) {
            // summaryText is null before the first tap, so only later taps have a previous row to
            // reset.
            activity.summaryText.setBackgroundResource(2131100793);
            activity.summaryText.setTextColor(activity.resources.getColor(R.color.st_gray_watermark));
        }
        activity.summaryText = holder.text;
        activity.summaryText.setBackgroundResource(R.drawable.bg_rect_black);
        activity.summaryText.setTextColor(activity.resources.getColor(R.color.st_white));
        activity.hiddenLayout.setVisibility(View.VISIBLE);
        activity.showNextTooltip();
        activity.hiddenLayout.setVisibility(View.VISIBLE);
        // Cleared first so the new pattern's shifts replace, rather than extend, the previous
        // selection.
        activity.selectedShifts.clear();
        if (!TextUtils.isEmpty(pattern.getShiftUids())) {
            // An empty uid stands for a day without a shift
            for (String uid : pattern.getShiftUids().split(",", -1)) {
                if (!TextUtils.isEmpty(uid)) {
                    // Uids are matched against activity.shiftPatterns and the first match is kept;
                    // an unmatched uid adds no entry.
                    for (ShiftSetting t : activity.shiftPatterns) {
                        if (t.getUid().equals(uid)) {
                            activity.selectedShifts.add(t);
                            break;
                        }
                    }
                } else {
                    ShiftSetting t = new ShiftSetting();
                    t.setName("");
                    t.setColor(0);
                    activity.selectedShifts.add(t);
                }
            }
        }
        // The adapter copies selectedShifts, so later edits to that list do not reach this
        // adapter.
        ShiftListAdapter adapter1 = new ShiftListAdapter(activity, activity.selectedShifts);
        activity.calendarView.setAdapter(adapter1);
    }
}
