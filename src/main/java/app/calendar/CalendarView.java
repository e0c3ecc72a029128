/*
 * Shows one month as a seven-column grid of day cells and pages forward through months. The
 * constructor reads the first-weekday preference, selects today, lays out that month and attaches
 * a RecyclerView whose DayAdapter reads this view's public fields while binding. updateMonthLayout
 * must run whenever year or month change and before a new DayAdapter binds, because the cell count
 * and date walk depend on weekRows, firstWeekday and daysInMonth.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import app.common.AppHelper;
import app.melnobex.ui.CalendarFragment;
import app.util.AppUtils;

public final class CalendarView extends LinearLayout {
    public final int daysPerWeek;
    /**
     * Weekday that opens each grid row, on the Calendar DAY_OF_WEEK scale the month start is
     * compared with; a non-numeric preference value makes the constructor throw
     * NumberFormatException.
     */
    public final int firstDayOfWeek;
    public int firstWeekday;
    /**
     * Either 5 or 6; the adapter shows weekRows × 7 cells.
     */
    public int weekRows;
    public final RecyclerView recyclerView;
    public DayAdapter adapter;
    public final Resources resources;
    /**
     * Compared with equals against the strings AppUtils.formatDate builds for cells, so only a
     * cell with the identical string is marked as today.
     */
    public final String today;
    public String selectedDate;
    public int month;
    public int year;
    public int daysInMonth;
    public CalendarListener calendarListener;

    public CalendarView(Context context) {
        super(context, null);
        daysPerWeek = 7;
        weekRows = 5;
        month = 0;
        year = 0;
        daysInMonth = 0;
        firstWeekday = 0;
        resources = context.getResources();
        context.getResources();
        firstDayOfWeek = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("prefFirstDayOfWeek", "1"));
        today = AppHelper.getToday();
        selectedDate = today;
        month = AppUtils.getMonthOf(selectedDate);
        year = AppUtils.getYearOf(selectedDate);
        removeAllViews();
        // Must run before the adapter is built, because its item count reads weekRows.
        updateMonthLayout();
        recyclerView = new RecyclerView(context, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        recyclerView.addItemDecoration(new DayItemDecoration());
        recyclerView.setAdapter(adapter = new DayAdapter(this));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        addView(recyclerView);
    }

    public final void goToNextMonth() {
        if (month == 11) {
            month = 0;
            year++;
        } else {
            month = month + 1;
        }
        selectedDate = AppUtils.formatDate(year, month, 1);
        updateMonthLayout();
        // A fresh adapter restarts the date walk at position 0 and picks up a row count that can
        // change between 5 and 6.
        DayAdapter newAdapter = adapter = new DayAdapter(this);
        recyclerView.setAdapter(newAdapter);
        ((CalendarFragment) calendarListener).refreshDate(AppUtils.formatDate(year, month, 1));
    }

    // Uses five week rows unless the month with its leading days needs more than 35 cells.
    public final void updateMonthLayout() {
        Calendar instance = Calendar.getInstance();
        // Fields 1, 2, 5 and 7 are Calendar's YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK; the
        // instance starts from the current time, so only these fields are set.
        instance.set(1, year);
        instance.set(2, month);
        instance.set(5, 1);
        firstWeekday = instance.get(7);
        int actualMaximum = instance.getActualMaximum(5);
        daysInMonth = actualMaximum;
        int weekday = firstWeekday;
        int firstDay = firstDayOfWeek;
        if (weekday != firstDay) {
            // Cells used are the leading days plus this month's days. With weeks starting on
            // weekday 1, a 31-day month starting on weekday 7 gives 7 − 1 + 31 = 37, so six rows.
            // With weeks starting on weekday 2, a 30-day month starting on weekday 1 wraps to 1 +
            // 7 − 2 + 30 = 36, also six.
            int i = firstDay < weekday ? weekday - firstDay + actualMaximum : weekday + (7 - firstDay + actualMaximum);
            if (i <= 35) {
                weekRows = 5;
                return;
            } else {
                weekRows = 6;
                return;
            }
        }
        weekRows = 5;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Restores year and month, selects day 1 of that month as paging does, and lays that month
        // out for the adapter that onSizeChanged builds.
        SavedMonthState savedState = (SavedMonthState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        year = savedState.year;
        month = savedState.month;
        selectedDate = AppUtils.formatDate(year, month, 1);
        updateMonthLayout();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        return new SavedMonthState(super.onSaveInstanceState(), year, month);
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        RecyclerView recyclerView = this.recyclerView;
        // Rebuilding the adapter creates new cells, whose height onCreateViewHolder derives from
        // the new measured height.
        if (recyclerView != null) {
            DayAdapter newAdapter = adapter = new DayAdapter(this);
            recyclerView.setAdapter(newAdapter);
        }
    }

    /**
     * Each use casts this listener to CalendarFragment, so it must be that class and be set before
     * cells bind or the month pages.
     */
    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }
}
