/*
 * Builds one scrollable page per day of the date range that ScheduleFragment holds, for the pager
 * that ScheduleLoader creates after a successful load. The constructor lists the dates once.
 * instantiateItem then draws a day as a bold header and, for each account index, the account name
 * above a row of coloured shift labels taken from shiftsByAccount. The fragment's accountNames,
 * accountEmails and shiftsByAccount must already be filled, and the two lists must share indexes.
 */
package app.melnobex.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.calendar.adapter.PagerObserver;
import app.format.FormatUtils;
import app.util.AppUtils;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.bean.ShiftSchedule;

import java.util.ArrayList;
import java.util.HashMap;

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

    public MonthPagerAdapter(ScheduleFragment scheduleFragment, Context context) {
        this.fragment = scheduleFragment;
        this.observers = new DataSetObservable();
        this.months = new ArrayList();

        String startDate = scheduleFragment.startDate;
        // A do-while, so startDate is listed once even when it lies after endDate. The loop
        // compares strings, which follows date order only for zero-padded, year-first text such as
        // ScheduleLoader writes. If getNextDay gives the following date, a 30-day month yields 30
        // pages.
        do {
            this.months.add(startDate);
            startDate = AppUtils.getNextDay(startDate);
        } while (startDate.compareTo(scheduleFragment.endDate) <= 0);

        this.inflater = LayoutInflater.from(context);
        // Pixel sizes are read once here and reused for every page, so a change to these
        // dimensions shows only with a new adapter.
        this.padding = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_padding);
        this.spacing = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_spacing);
        this.headerHeight = scheduleFragment.resources.getDimensionPixelSize(R.dimen.schedule_header_height);
    }

    @Override
    public final int getCount() {
        return months.size();
    }

    /**
     * One day: the date as a header, then every account with the shifts it shared for that day.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        String date = (String) months.get(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);

        TextView header = new TextView(container.getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setTypeface(null, Typeface.BOLD);
        // the weekday and the date in the user's date format, e.g. "Monday, 2024-04-01"
        header.setText(FormatUtils.formatDate(date, "EEEE, " + fragment.settings.getDateFormat()));
        page.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

        // Index i pairs a name with an email. This holds because ScheduleLoader appends to both
        // lists together the first time it sees an email.
        for (int i = 0; i < fragment.accountEmails.size(); i++) {
            TextView name = new TextView(container.getContext());
            name.setText((String) fragment.accountNames.get(i));
            name.setPadding(0, spacing, 0, spacing);
            page.addView(name);

            LinearLayout shifts = new LinearLayout(container.getContext());
            shifts.setOrientation(LinearLayout.HORIZONTAL);
            // The inner map is not null here, since every email in accountEmails got a map when it
            // was added. A day with no shifts for that account gives a null list and leaves an
            // empty row.
            HashMap byDate = (HashMap) fragment.shiftsByAccount.get(fragment.accountEmails.get(i));
            ArrayList list = (ArrayList) byDate.get(date);
            if (list != null) {
                for (Object item : list) {
                    ShiftSchedule schedule = (ShiftSchedule) item;
                    TextView shift = new TextView(container.getContext());
                    shift.setText(schedule.getShiftName());
                    shift.setTextColor(Color.WHITE);
                    // The label colour comes from the shift itself while the text stays white.
                    // setMarginEnd leaves a spacing gap after each label, including the last.
                    shift.setBackgroundColor(schedule.getShiftColor());
                    shift.setPadding(spacing, spacing, spacing, spacing);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMarginEnd(spacing);
                    shifts.addView(shift, params);
                }
            }
            page.addView(shifts);
        }

        ScrollView scrollView = new ScrollView(container.getContext());
        scrollView.addView(page);
        container.addView(scrollView);
        // The ScrollView is both the child added to the container and the key returned. That is
        // why isViewFromObject compares by identity and destroyItem removes the same object.
        return scrollView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
