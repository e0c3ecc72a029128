package app.calendar;

/**
 * The screen that shows a CalendarView: its day cells are bound, styled and refreshed by the
 * screen (CalendarFragment).
 */
public interface CalendarListener {
}
