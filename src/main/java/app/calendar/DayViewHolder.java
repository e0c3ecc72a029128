/*
 * Looks up the parts of one day cell once, when the holder is created, so each bind reuses the
 * references. The inflated layout must hold each id with a view of the cast type.
 */
package app.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.melnobex.R;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout dayContainer;
    public final TextView dayNumber;
    public final TextView lunarText;
    public final TextView holidayText;
    public final View selectionMarker;
    public final RelativeLayout dayBackground;

    public DayViewHolder(View view) {
        super(view);
        dayContainer = (LinearLayout) view.findViewById(R.id.day_container);
        dayNumber = (TextView) view.findViewById(R.id.card_day_of_month);
        lunarText = (TextView) view.findViewById(R.id.lunar_text);
        holidayText = (TextView) view.findViewById(R.id.card_holiday);
        selectionMarker = view.findViewById(R.id.selection_marker);
        // The adapter and the click listener reset this view's background when the selection
        // moves.
        dayBackground = (RelativeLayout) view.findViewById(R.id.day_background);
    }
}
