/*
 * Handles a tap on one day cell and carries that cell's date string and holder. The date becomes
 * the view's selectedDate, the adapter's previous highlight is cleared, and CalendarFragment binds
 * the new selection.
 */
package app.calendar;

import android.view.View;

import app.melnobex.ui.CalendarFragment;

public final class DayClickListener implements View.OnClickListener {
    public final DayAdapter adapter;
    public final String dateText;
    public final DayViewHolder dayHolder;

    public DayClickListener(DayAdapter adapter, String dateText, DayViewHolder dayHolder) {
        this.adapter = adapter;
        this.dateText = dateText;
        this.dayHolder = dayHolder;
    }

    @Override
    public void onClick(View view) {
        // Stored so that later rebinds of the grid mark this day as selected.
        adapter.calendarView.selectedDate = this.dateText;
        DayViewHolder dayViewHolder = adapter.selectedHolder;
        if (dayViewHolder != null) {
            dayViewHolder.dayBackground.setBackgroundResource(2131100793);
        }
        DayViewHolder selectedHolder = adapter.selectedHolder = this.dayHolder;
        ((CalendarFragment) adapter.calendarView.calendarListener)
            .bindDayCell(this.dateText, selectedHolder, true);
    }
}
