/*
 * newInstance stores the listener and the six date parts in fields. onCreateDialog builds a
 * DayPickerView from each set, stacks them under labels in a scroll view, and wraps them in an
 * alert dialog themed by dark. OK reads the pickers' current values, not the stored fields, and
 * forwards them; cancel reports nothing.
 */
package app.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import java.util.Calendar;

/**
 * Picks a date range: a start and an end calendar in one dialog; OK reports both days to the
 * listener. weekStart (a Calendar weekday) and dark (the dark theme) may be set after show(),
 * before the dialog is built.
 */
public class DateRangePickerDialog extends DialogFragment {
    public DateRangeListener listener;
    public int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Each DayPickerView reads this when it is constructed, so a later change reaches existing
     * pickers only through their onChange.
     */
    public int weekStart = Calendar.SUNDAY;
    public boolean dark;
    public DayPickerView startDayPicker;
    public DayPickerView endDayPicker;

    /**
     * A picker opening on the given start and end days (months 0-based).
     */
    public static DateRangePickerDialog newInstance(DateRangeListener listener, int startYear, int startMonth,
                                                    int startDay, int endYear, int endMonth, int endDay) {
        DateRangePickerDialog dialog = new DateRangePickerDialog();
        dialog.listener = listener;
        dialog.startYear = startYear;
        dialog.startMonth = startMonth;
        dialog.startDay = startDay;
        dialog.endYear = endYear;
        dialog.endMonth = endMonth;
        dialog.endDay = endDay;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // The dialog passes itself as owner so each picker can read weekStart.
        startDayPicker = new DayPickerView(context, this, startYear, startMonth, startDay);
        endDayPicker = new DayPickerView(context, this, endYear, endMonth, endDay);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: at density 2.0 the padding is 32 px, at 1.5 it is 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView startLabel = new TextView(context);
        startLabel.setText(R.string.pickerStartDate);
        startLabel.setPadding(padding, padding, padding, 0);
        pickers.addView(startLabel);
        pickers.addView(startDayPicker);
        TextView endLabel = new TextView(context);
        endLabel.setText(R.string.pickerEndDate);
        endLabel.setPadding(padding, padding, padding, 0);
        pickers.addView(endLabel);
        pickers.addView(endDayPicker);
        // The scroll view lets both calendars be reached when together they are taller than the
        // screen.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pickers);
        // dark is read here, so it must be set before the dialog is built.
        int theme = dark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        return new AlertDialog.Builder(context, theme)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // With no listener, OK only closes the dialog.
                    if (listener != null) {
                        // The days are reported as picked, without ordering them, so the end may
                        // come before the start; months stay 0-based.
                        listener.onDateSet(startDayPicker.getYear(), startDayPicker.getMonth(), startDayPicker.getDayOfMonth(),
                                endDayPicker.getYear(), endDayPicker.getMonth(), endDayPicker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
