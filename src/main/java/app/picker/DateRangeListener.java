package app.picker;

/**
 * Receives the range picked in DateRangePickerDialog. Months are 0-based, as Calendar.MONTH.
 */
public interface DateRangeListener {
    void onDateSet(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay);
}
