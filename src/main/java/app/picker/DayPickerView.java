package app.picker;

import android.content.Context;
import android.widget.DatePicker;

/**
 * One calendar of the range picker: the start or the end day.
 */
public final class DayPickerView extends DatePicker {
    public final DateRangePickerDialog owner;

    public DayPickerView(Context context, DateRangePickerDialog owner, int year, int month, int day) {
        super(context);
        this.owner = owner;
        init(year, month, day, null);
        onChange();
    }

    /**
     * Redraws with the dialog's current week start.
     */
    public void onChange() {
        setFirstDayOfWeek(owner.weekStart);
    }
}
