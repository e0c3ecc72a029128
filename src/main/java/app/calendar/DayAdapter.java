/*
 * Fills a CalendarView's month grid with weekRows × 7 day cells, walking dates from the previous
 * month's leading days through the shown month into the next. The walk lives in currentDay,
 * daysInMonth, monthEnded and monthOffset: position 0 resets them and each later bind advances
 * them. Each bind resets a recycled cell and lets CalendarFragment style it. It then applies
 * out-of-month, today, weekend and selection marks, and later colours override earlier ones.
 */
package app.calendar;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView;

import app.melnobex.ui.CalendarFragment;
import app.util.AppUtils;

import com.dormevo.melnobex.R;

public final class DayAdapter extends RecyclerView.Adapter {
    public final CalendarView calendarView;
    public DayViewHolder selectedHolder;
    /**
     * Length of the month before the shown one, used only while walking the leading days;
     * calendarView.daysInMonth holds the shown month's length.
     */
    public int daysInMonth = 0;
    public int currentDay = 0;
    /**
     * 0 while the walk is still in the previous month's days, 1 from the shown month's day 1
     * onward.
     */
    public int monthEnded = 0;
    /**
     * Added to calendarView.month when formatting a cell's date: −1 for leading days, 0 for the
     * shown month, 1 for trailing days.
     */
    public int monthOffset = 0;
    public int rowHeight = 52;

    public DayAdapter(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * Rebinds every cell, from the first, after the shown shifts or holidays changed.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return calendarView.weekRows * calendarView.daysPerWeek;
    }

    @Override
    public final int getItemViewType(int i) {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions after 0 advance from the state the previous call left, so cells come out right
        // only when bound in ascending order from position 0.
        if (i == 0) {
            int firstWeekday = calendarView.firstWeekday;
            int firstDayOfWeek = calendarView.firstDayOfWeek;
            if (firstWeekday != firstDayOfWeek) {
                // grid starts with the trailing days of the previous month
                Calendar instance = Calendar.getInstance();
                instance.set(1, calendarView.year);
                // For month 0 this is −1, which the lenient Calendar rolls to the last month of
                // the previous year.
                instance.set(2, calendarView.month - 1);
                instance.set(5, 1);
                daysInMonth = instance.getActualMaximum(5);
                int firstWeekday2 = calendarView.firstWeekday;
                // Starts at prevLength − (leading − 1); e.g. 3 leading days after a 31-day month
                // give 29, and positions 1 and 2 then show 30 and 31.
                currentDay = daysInMonth - (firstDayOfWeek < firstWeekday2 ? firstWeekday2 - firstDayOfWeek - 1 : 7 - firstDayOfWeek + firstWeekday2 - 1);
                monthEnded = 0;
                monthOffset = -1;
            } else {
                currentDay = 1;
                monthEnded = 1;
                monthOffset = 0;
            }
        } else if (monthEnded == 0) {
            int i2 = currentDay;
            if (i2 < daysInMonth) {
                currentDay = i2+1;
            } else {
                currentDay = 1;
                monthEnded = 1;
                monthOffset = 0;
            }
        } else {
            int i3 = currentDay;
            if (i3 < calendarView.daysInMonth) {
                currentDay = i3+1;
            } else {
                // Past the shown month's last day, the next month's trailing days begin at 1 while
                // monthEnded stays 1.
                currentDay = 1;
                monthOffset = 1;
            }
        }
        int i4 = calendarView.year;
        Resources resources = calendarView.resources;
        String formatDate = AppUtils.formatDate(i4, calendarView.month + monthOffset, currentDay);
        final DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;
        final TextView dayNumber = dayViewHolder.dayNumber;
        dayNumber.setText("" + currentDay);
        // Recycled holders keep earlier styling, so every cell first returns to the default look
        // before the fragment and the marks below restyle it.
        dayViewHolder.selectionMarker.setVisibility(8);
        dayNumber.setTextColor(resources.getColor(R.color.primary_text));
        dayViewHolder.dayBackground.setBackgroundResource(2131100793);
        dayViewHolder.lunarText.setTextColor(resources.getColor(R.color.light_grey));
        dayViewHolder.holidayText.setTextColor(resources.getColor(R.color.light_grey));
        ((CalendarFragment) calendarView.calendarListener).styleDayCell(formatDate, dayViewHolder);
        dayViewHolder.dayContainer.setOnClickListener(new DayClickListener(this, formatDate, dayViewHolder));
        if (monthOffset != 0) {
            // Out-of-month days turn grey, but the today and weekend colours below override that.
            dayNumber.setTextColor(resources.getColor(R.color.dark_grey_4));
        }
        if (calendarView.today.equals(formatDate)) {
            dayNumber.setBackgroundResource(R.drawable.today_circle);
            dayNumber.setTextColor(resources.getColor(R.color.white));
            if (AppUtils.isWeekend(formatDate)) {
                dayNumber.setTextColor(resources.getColor(R.color.dark_grey_7));
            }
        } else if (AppUtils.isWeekend(formatDate)) {
            dayNumber.setTextColor(resources.getColor(R.color.red));
        }
        // The selected day moves the highlight to this holder; bindDayCell gets false here and
        // true from a click.
        if (calendarView.selectedDate.equals(formatDate)) {
            DayViewHolder dayViewHolder2 = selectedHolder;
            if (dayViewHolder2 != null) {
                dayViewHolder2.dayBackground.setBackgroundResource(2131100793);
            }
            selectedHolder = dayViewHolder;
            ((CalendarFragment) calendarView.calendarListener).bindDayCell(formatDate, dayViewHolder, false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate;
        RecyclerView.ViewHolder headerViewHolder;
        if (i == 0) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_header_week, parent, false);
            headerViewHolder = new HeaderViewHolder(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.week_title);
        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_month, parent, false);
            headerViewHolder = new DayViewHolder(inflate);
        }
        // Divides the grid's measured height among the week rows; e.g. 600 px gives 120 px cells
        // over 5 rows and 100 px over 6.
        rowHeight = parent.getMeasuredHeight() / calendarView.weekRows;
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        return headerViewHolder;
    }
}
