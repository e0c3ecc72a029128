package app.melnobex.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.LayoutInflater;

import app.calendar.adapter.PagerObserver;
import app.util.AppUtils;

import com.dormevo.melnobex.R;

import java.util.ArrayList;

// Adapter for the month view of the shift schedule.
public final class MonthPagerAdapter implements PagerObserver {

    // Layout inflater used to create the views
    public final LayoutInflater inflater;

    // Every date from the start date to the end date of the range
    public final ArrayList months;

    // Reference to the ScheduleFragment that is using this adapter
    public final ScheduleFragment fragment;

    // Observable to notify registered observers about data set changes
    public final DataSetObservable observers;

    // Padding value in pixels
    public final int padding;

    // Spacing value in pixels
    public final int spacing;

    // Header height in pixels
    public final int headerHeight;

    /**
     * Lists every day from the fragment's startDate to its endDate, both included. An April range
     * gives 30 entries.
     */
    public MonthPagerAdapter(ScheduleFragment scheduleFragment, Context context) {
        this.fragment = scheduleFragment;
        this.observers = new DataSetObservable();
        this.months = new ArrayList();

        String startDate = scheduleFragment.startDate;
        // The do-while always adds startDate, even when it is already after endDate.
        do {
            this.months.add(startDate);
            startDate = AppUtils.getNextDay(startDate);
        } while (startDate.compareTo(scheduleFragment.endDate) <= 0);

        this.inflater = LayoutInflater.from(context);
        this.padding = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_padding);
        this.spacing = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_spacing);
        this.headerHeight = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_header_height);
    }
}
