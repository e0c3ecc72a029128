/*
 * Computes and shows pay and hour statistics for one date period, chosen by a period type and an
 * offset. onCreateView binds the views, then onActivityCreated sets up the formatter and ShiftDao,
 * picks the monthly type and calls refreshDateRange, which all later navigation calls again.
 * refreshDateRange turns periodType, weekOffset and saved preferences into yyyy-MM-dd start and
 * end strings, runs two ShiftReportTask queries for that span, sums the returned rows and fills
 * the summary texts, the range caption and the list. The options menu steps the offset back or
 * forward, or opens a range picker that switches to a custom range.
 */
package app.melnobex.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.format.CurrencyFormatter;
import app.net.AppPreferences;
import app.picker.DateRangePickerDialog;
import app.picker.DayPickerView;
import app.shift.ui.MultiTypeAdapter;
import app.mimeza.ShiftDao;
import app.mimeza.ShiftReportTask;
import app.format.FormatUtils;
import app.util.AppUtils;
import app.util.DateUtils;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.StatisticActivity;
import com.dormevo.melnobex.bean.Report;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StatisticFragment extends ReportBaseFragment {

    /**
     * This field hides the inherited activity field. It is set in onCreate and used by code in
     * this class, while the base class keeps reading its own field.
     */
    public StatisticActivity activity;
    public TextView totalHoursView;
    public TextView totalDaysView;
    public TextView totalPayView;
    public TextView workPayView;
    public TextView allowanceView;
    public TextView overtimeHourView;
    public TextView overtimeDayView;
    public TextView timeOffHourView;
    public TextView timeOffDayView;
    public TextView rangeView;
    public RecyclerView reportList;
    /**
     * Holds the rows of the current range; each is cast to Report when summed, and the list is
     * replaced on every refreshDateRange.
     */
    public ArrayList reportItems;
    public Report reportTotal;
    public ShiftDao reportManager;
    /**
     * Selects the branch in refreshDateRange: 1 yearly, 2 monthly, 3 weekly, 5 biweekly, 6
     * semi-monthly, 7 custom, 8 four-week, 10 no range. Other values go to DateUtils.getDateRange.
     */
    public int periodType;
    public String startDate;
    public String endDate;
    /**
     * Custom range bounds as yyyy-MM-dd, written by the range picker and read by the custom
     * branch; they are null until a range is picked.
     */
    public String startArg;
    public String endArg;
    public CurrencyFormatter numberFormatter;
    /**
     * Read from prefNewHourFormat and passed to CommonUtils.formatHours for every hour figure
     * shown.
     */
    public int hourFormat;
    public TextView emptyView;
    public TextView emptyTipView;
    public LinearLayout hintLayout;
    public LinearLayout overtimeLayout;
    public LinearLayout timeOffLayout;
    public LinearLayout allowanceLayout;

    public LinearLayout payLayout;
    /**
     * Signed count of whole periods away from the current one, in units of the active period type
     * (weeks, months, years, half-months or custom spans). It is reset to 0 when a custom range is
     * picked.
     */
    public int weekOffset;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        numberFormatter = new CurrencyFormatter(activity);
        reportManager = new ShiftDao(activity, 0);
        hourFormat = settingsHelper.preferences.getInt("prefNewHourFormat", 0);
        // Starts on the monthly period. refreshDateRange writes to the views bound in
        // onCreateView, which runs before this callback.
        periodType = 2;
        refreshDateRange();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case R.id.menuPrevious:
                // Each step moves one period and recomputes everything; the offset has no bound in
                // either direction.
                weekOffset = weekOffset - 1;
                refreshDateRange();
                break;
            case R.id.menuCurrent:
                // The picker opens on the current custom range when one exists, otherwise on today
                // for both ends.
                java.util.Calendar calStart = Calendar.getInstance();
                if (!TextUtils.isEmpty(startArg)) {
                    calStart = AppUtils.getCalendarForDate(startArg);
                }
                java.util.Calendar calEnd = Calendar.getInstance();
                if (!TextUtils.isEmpty(endArg)) {
                    calEnd = AppUtils.getCalendarForDate(endArg);
                }
                DateRangePickerDialog deas =
                        DateRangePickerDialog.newInstance(
                                (year, month, day, yearEnd, monthEnd, dayEnd) -> {
                                    // Picker months are 0-based Calendar months, hence the +1:
                                    // month 0 is written as 01.
                                    startArg =
                                            year
                                                    + "-"
                                                    + DateUtils.twoDigits(month + 1)
                                                    + "-"
                                                    + DateUtils.twoDigits(day);
                                    endArg =
                                            yearEnd
                                                    + "-"
                                                    + DateUtils.twoDigits(monthEnd + 1)
                                                    + "-"
                                                    + DateUtils.twoDigits(dayEnd);
                                    // Picking a range switches to the custom type and clears the
                                    // offset, so the chosen span itself is shown.
                                    periodType = 7;
                                    weekOffset = 0;
                                    refreshDateRange();
                                },
                                calStart.get(java.util.Calendar.YEAR),
                                calStart.get(java.util.Calendar.MONTH),
                                calStart.get(java.util.Calendar.DATE),
                                calEnd.get(java.util.Calendar.YEAR),
                                calEnd.get(java.util.Calendar.MONTH),
                                calEnd.get(java.util.Calendar.DATE));
                // The dialog is shown before its week start is set. The day pickers, if already
                // created, are then told to redraw with the new value.
                deas.show(this.activity.getFragmentManager(), "DatePickerDialog");
                final int weekStart = this.settingsHelper.getFirstDayOfWeek();
                // A first day outside 1..7 throws here, after the dialog is already on screen. The
                // break below sits in the else branch, so this case never falls through to
                // menuNext.
                if (weekStart < Calendar.SUNDAY || weekStart > Calendar.SATURDAY) {
                    throw new IllegalArgumentException(
                            "Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
                } else {
                    deas.weekStart = weekStart;
                    DayPickerView callback = deas.startDayPicker;
                    if (callback != null) {
                        callback.onChange();
                    }
                    callback = deas.endDayPicker;
                    if (callback != null) {
                        callback.onChange();
                    }

                    if (FormatUtils.isTablet(activity)) {
                        deas.dark = true;
                    }
                    break;
                }

            case R.id.menuNext:
                weekOffset = weekOffset + 1;
                refreshDateRange();
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes startDate and endDate from periodType, weekOffset and preferences, then reloads
     * and redraws the whole statistic. Only the non-display biweekly branch and the four-week
     * branch write back to preferences, storing their advanced anchor.
     */
    public final void refreshDateRange() {
        AppPreferences prefsHelper = new AppPreferences(activity);
        SharedPreferences prefs = prefsHelper.preferences;
        String[] range;
        if (periodType == 3) {
            // Weekly period
            int firstDay =
                    !prefsHelper.isCalendarYear() && prefs.getBoolean("prefFiscalStartWeek", false)
                            ? AppUtils.getDayOfWeek(prefsHelper.getFiscalYearStart())
                            : Integer.parseInt(prefs.getString("prefFirstDayOfWeek", "1"));
            // firstDay is a Calendar day-of-week, where 1 is Sunday. It is the fiscal start's
            // weekday when the year is fiscal and prefFiscalStartWeek is set, otherwise
            // prefFirstDayOfWeek.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, weekOffset * 7);
            // Walks back at most six days to firstDay. With firstDay 2 and a shifted day that is a
            // Wednesday (4), start moves back two days to Monday, and end lands on the following
            // Sunday.
            while (firstDay != start.get(Calendar.DAY_OF_WEEK)) {
                start.add(Calendar.DATE, -1);
            }
            range = new String[2];
            Calendar end = Calendar.getInstance(start.getTimeZone());
            end.setTime(start.getTime());
            end.add(Calendar.DATE, 6);
            range[0] = format.format(start.getTime());
            range[1] = format.format(end.getTime());
        } else if (periodType == 5) {
            // Biweekly period
            if (prefs.getBoolean("prefBiweekDisplay", false)) {
                // The weekday of the stored biweekly start sets the alignment. Start moves
                // weekOffset weeks, then back to that weekday, and the span covers 14 days.
                int firstDay =
                        AppUtils.getDayOfWeek(
                                prefs.getString(
                                        "prefStartBiweek",
                                        AppUtils.getCurrentWeekStart(prefsHelper.getFirstDayOfWeek())));
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DATE, weekOffset * 7);
                while (firstDay != start.get(Calendar.DAY_OF_WEEK)) {
                    start.add(Calendar.DATE, -1);
                }
                range = new String[2];
                Calendar end = Calendar.getInstance(start.getTimeZone());
                end.setTime(start.getTime());
                end.add(Calendar.DATE, 13);
                range[0] = format.format(start.getTime());
                range[1] = format.format(end.getTime());
            } else {
                String savedStart =
                        prefs.getString(
                                "prefStartBiweek",
                                AppUtils.getCurrentWeekStart(prefsHelper.getFirstDayOfWeek()));
                // A stored start more than 14 days old is advanced in 14-day steps until it is no
                // earlier than limit. A start 30 days back becomes 16 and then 2 days back, which
                // gives today-2 through today+11 at offset 0.
                Calendar limit = Calendar.getInstance();
                limit.add(Calendar.DATE, -14);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar anchor = Calendar.getInstance();
                try {
                    anchor.setTime(format.parse(savedStart));
                    // Move the stored start forward to the current period
                    while (limit.compareTo(anchor) > 0) {
                        anchor.add(Calendar.DATE, 14);
                    }
                } catch (ParseException e) {
                    // On a parse failure the anchor keeps the current time, so today's date is
                    // stored as the new start.
                    CommonUtils.logException(e);
                }
                String anchorString = format.format(anchor.getTime());
                SharedPreferences.Editor editor = prefs.edit();
                // Persisting the advanced anchor keeps the loop short on later calls, which start
                // from this date.
                editor.putString("prefStartBiweek", anchorString);
                editor.apply();
                DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar start = Calendar.getInstance();
                try {
                    // Parsing the formatted string again drops any time of day that a failed parse
                    // left on anchor.
                    start.setTime(format1.parse(anchorString));
                } catch (ParseException e) {
                    CommonUtils.logException(e);
                }
                // Offsets move whole 14-day periods from the anchor, and the end is 13 days after
                // start, so consecutive periods tile without overlap.
                start.add(Calendar.DATE, weekOffset * 14);
                range = new String[2];
                Calendar end = Calendar.getInstance(start.getTimeZone());
                end.setTime(start.getTime());
                end.add(Calendar.DATE, 13);
                range[0] = format1.format(start.getTime());
                range[1] = format1.format(end.getTime());
            }
        } else if (periodType == 8) {
            // Four-week period
            String savedStart =
                    prefs.getString(
                            "prefStartFourWeek",
                            AppUtils.getCurrentWeekStart(prefsHelper.getFirstDayOfWeek()));
            // Same scheme as the non-display biweekly branch, with 28-day steps and a separate
            // stored anchor, prefStartFourWeek.
            Calendar limit = Calendar.getInstance();
            limit.add(Calendar.DATE, -28);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar anchor = Calendar.getInstance();
            try {
                anchor.setTime(format.parse(savedStart));
                // Move the stored start forward to the current period
                while (limit.compareTo(anchor) > 0) {
                    anchor.add(Calendar.DATE, 28);
                }
            } catch (ParseException e) {
                CommonUtils.logException(e);
            }
            String anchorString = format.format(anchor.getTime());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("prefStartFourWeek", anchorString);
            editor.apply();
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar start = Calendar.getInstance();
            try {
                start.setTime(format1.parse(anchorString));
            } catch (ParseException e) {
                CommonUtils.logException(e);
            }
            start.add(Calendar.DATE, weekOffset * 28);
            range = new String[2];
            Calendar end = Calendar.getInstance(start.getTimeZone());
            end.setTime(start.getTime());
            end.add(Calendar.DATE, 27);
            range[0] = format1.format(start.getTime());
            range[1] = format1.format(end.getTime());
        } else if (periodType == 6) {
            // Semi-monthly period
            String firstString = prefs.getString("pref1stSemiMonth", "1");
            int firstDay;
            // An empty day preference becomes 0. A non-numeric one throws NumberFormatException,
            // since nothing catches it here.
            if (!TextUtils.isEmpty(firstString)) {
                firstDay = Integer.parseInt(firstString);
            } else {
                firstDay = 0;
            }
            String secondString = prefs.getString("pref2ndSemiMonth", "16");
            int secondDay;
            if (!TextUtils.isEmpty(secondString)) {
                secondDay = Integer.parseInt(secondString);
            } else {
                secondDay = 0;
            }
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar start = Calendar.getInstance();
            // If today is before both boundary days, the current period began last month. With
            // days 5 and 20 and today the 3rd, start moves to last month and the else branch below
            // picks its 20th.
            if (start.get(Calendar.DATE) < firstDay && start.get(Calendar.DATE) < secondDay) {
                start.add(Calendar.MONTH, -1);
            }
            if (weekOffset != 0) {
                // Two half-month steps make a month. Java division truncates toward zero, so
                // offsets 1 and -1 move no months and are handled by the remainder below, while -3
                // moves one month back with remainder -1.
                start.add(Calendar.MONTH, weekOffset / 2);
            }
            int endDay;
            boolean endInNextMonth;
            // Here the current period is the first half. Remainder 1 moves to the second half, -1
            // to the previous month's second half, and 0 keeps the first half.
            if (start.get(Calendar.DATE) >= firstDay && start.get(Calendar.DATE) < secondDay) {
                int half = weekOffset % 2;
                if (half == 1) {
                    start.set(Calendar.DATE, secondDay);
                    endDay = firstDay;
                    endInNextMonth = true;
                } else if (half == -1) {
                    start.set(Calendar.DATE, secondDay);
                    start.add(Calendar.MONTH, -1);
                    endDay = firstDay;
                    endInNextMonth = true;
                } else {
                    start.set(Calendar.DATE, firstDay);
                    endDay = secondDay;
                    endInNextMonth = false;
                }
            } else {
                // Here the current period is the second half. Remainder 1 moves to next month's
                // first half, -1 back to this month's first half, and 0 stays. With days 1 and 16,
                // today the 20th and offset 0, start is the 16th and end is the day before next
                // month's 1st.
                int half = weekOffset % 2;
                if (half == 1) {
                    start.set(Calendar.DATE, firstDay);
                    start.add(Calendar.MONTH, 1);
                    endDay = secondDay;
                    endInNextMonth = false;
                } else if (half != -1) {
                    start.set(Calendar.DATE, secondDay);
                    endDay = firstDay;
                    endInNextMonth = true;
                } else {
                    start.set(Calendar.DATE, firstDay);
                    endDay = secondDay;
                    endInNextMonth = false;
                }
            }
            Calendar end = Calendar.getInstance(start.getTimeZone());
            end.setTime(start.getTime());
            end.set(Calendar.DATE, endDay);
            if (endInNextMonth) {
                end.add(Calendar.MONTH, 1);
            }
            // The end is the day before the next boundary: 16 gives 15, and next month's 1 gives
            // this month's last day.
            end.add(Calendar.DATE, -1);
            range = new String[]{format.format(start.getTime()), format.format(end.getTime())};
        } else if (periodType == 2) {
            // Monthly period
            String startDay = prefs.getString("prefStartMonth", "1");
            range = new String[2];
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, weekOffset);
            try {
                int month = calendar.get(Calendar.MONTH);
                // month is 0-based, so month + 1 is the current 1-based month and month alone is
                // the previous one. With start day 25 and today the 10th, the range runs from the
                // 25th of the previous month to the 24th of this one. A 0 for January relies on
                // the format's default lenient parsing, which rolls it to December of the previous
                // year.
                int monthNumber =
                        calendar.get(Calendar.DATE) >= Integer.parseInt(startDay) ? month + 1 : month;
                calendar.setTime(
                        format.parse(
                                calendar.get(Calendar.YEAR)
                                        + "-"
                                        + DateUtils.twoDigits(monthNumber)
                                        + "-"
                                        + DateUtils.twoDigits(Integer.parseInt(startDay))));
                range[0] = format.format(calendar.getTime());
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -1);
                range[1] = format.format(calendar.getTime());
            } catch (Exception e) {
                // Any failure, such as a non-numeric start day, is logged and leaves both range
                // entries null.
                CommonUtils.logException(e);
            }
        } else if (periodType == 1) {
            // Yearly period
            String yearStart = prefsHelper.getFiscalYearStart();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar start = Calendar.getInstance();
            try {
                // The fiscal start is parsed as a full date and shifted by whole years; a parse
                // failure leaves start at the current time.
                start.setTime(format.parse(yearStart));
            } catch (ParseException e) {
                CommonUtils.logException(e);
            }
            start.add(Calendar.YEAR, weekOffset);
            range = new String[2];
            Calendar end = Calendar.getInstance(start.getTimeZone());
            end.setTime(start.getTime());
            end.add(Calendar.YEAR, 1);
            end.add(Calendar.DATE, -1);
            range[0] = format.format(start.getTime());
            range[1] = format.format(end.getTime());
        } else if (periodType == 10) {
            // This type yields no dates: both bounds stay null.
            range = new String[2];
        } else if (periodType == 7) {
            // Custom range, shifted by whole range lengths
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            int days;
            if (startArg != null) {
                try {
                    // Both ends are parsed in UTC, so the millisecond difference is a whole number
                    // of days that daylight-saving shifts cannot skew; the division truncates to
                    // an int.
                    DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd");
                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = utcFormat.parse(startArg);
                    // Milliseconds per day
                    days = (int) ((utcFormat.parse(endArg).getTime() - date.getTime()) / 8.64E07);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    days = 0;
                }
                try {
                    calendar.setTime(format.parse(startArg));
                    // Each offset step moves by the range length in days plus one. A range whose
                    // ends are 6 days apart covers 7 days, so offset 1 moves the start 7 days
                    // later.
                    calendar.add(Calendar.DATE, (days + 1) * weekOffset);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            } else {
                // Without a picked range, both bounds are today's date.
                days = 0;
            }
            range = new String[2];
            range[0] = format.format(calendar.getTime());
            calendar.add(Calendar.DATE, days);
            range[1] = format.format(calendar.getTime());
        } else {
            // Other types, such as 4, come from DateUtils.getDateRange with the same offset.
            range = DateUtils.getDateRange(periodType, weekOffset);
        }
        startDate = range[0];
        endDate = range[1];

        // The row list is taken from reportManager.shiftList after the task run with 0, and the
        // totals from reportManager.report after the run with 1. Each is read right after its
        // execute call.
        new ShiftReportTask(reportManager, startDate, endDate, 0).execute();
        reportItems = reportManager.shiftList;
        new ShiftReportTask(reportManager, startDate, endDate, 1).execute();
        reportTotal = (Report) reportManager.report;

        int totalWorkHour = 0;
        int totalWorkDay = 0;
        // Per-row work hours and days are summed here; the totals object supplies overtime, time
        // off, pay and allowance.
        for (Object item : reportItems) {
            Report mReport = (Report) item;
            totalWorkHour += mReport.getWorkHour();
            totalWorkDay += mReport.getWorkDay();
        }

        float totalPay = reportTotal.getWorkPay();
        float totalAllowance = reportTotal.getWorkAllowance();
        float totalCost = totalAllowance + totalPay;

        // Shown hours are the summed work hours plus overtime minus time off, truncated to int: 40
        // work, 5 overtime and 2 time off give 43.
        int totalHour = (int) (reportTotal.getOverTimeHour() - reportTotal.getTimeOffHour() + totalWorkHour);
        int totalDay = reportTotal.getOverTimeDay() - reportTotal.getTimeOffDay() + totalWorkDay;

        // The hint is hidden on every refresh.
        hintLayout.setVisibility(View.GONE);
        activity.getResources();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String sDateFormat = preferences.getString("prefDateFormat", "yyyy-MM-dd");
        String sDateFormat2 = AppUtils.getShortDateFormat(activity.getResources(), sDateFormat);
        // When the range crosses a year, the start date is formatted with the full user format
        // instead of the short one.
        if (AppUtils.getYearOf(startDate) != AppUtils.getYearOf(endDate)) {
            sDateFormat2 = sDateFormat;
        }
        String dateRange = "";
        if (periodType == 4) {
            // This type shows one date followed by its short weekday name (pattern E).
            dateRange = FormatUtils.formatDate(startDate, sDateFormat + " E");
        } else if (periodType == 3) {
            String caption = activity.getString(R.string.reportWeekCaption);
            AppPreferences weekPrefs = new AppPreferences(activity);
            int weekNumber;
            // Calendar years use the week of year of endDate; fiscal years count weeks from the
            // fiscal start.
            if (weekPrefs.isCalendarYear()) {
                weekNumber = AppUtils.getWeekOfYear(weekPrefs.getFirstDayOfWeek(), endDate);
            } else {
                int firstDay;
                if (weekPrefs.preferences.getBoolean("prefFiscalStartWeek", false)) {
                    firstDay = AppUtils.getDayOfWeek(weekPrefs.getFiscalYearStart());
                } else {
                    firstDay = weekPrefs.getFirstDayOfWeek();
                }
                String fiscalStart = weekPrefs.getFiscalYearStart();
                // Week number counted from the start of the fiscal year
                int weeks =
                        AppUtils.getWeekOfYear(firstDay, endDate)
                                - AppUtils.getWeekOfYear(firstDay, fiscalStart);
                // A negative difference wraps by adding 53: a fiscal start in week 40 and an end
                // in week 3 give -37, then 16, shown as week 17.
                weekNumber = (weeks < 0 ? weeks + 53 : weeks) + 1;
            }
            dateRange =
                    caption
                            + " "
                            + weekNumber
                            + " "
                            + FormatUtils.formatDate(startDate, sDateFormat2)
                            + " - "
                            + FormatUtils.formatDate(endDate, sDateFormat);
        } else if (periodType == 5
                || periodType == 8
                || periodType == 6
                || periodType == 2
                || periodType == 7) {
            dateRange =
                    FormatUtils.formatDate(range[0], sDateFormat2)
                            + " - "
                            + FormatUtils.formatDate(range[1], sDateFormat);
        } else if (periodType == 1) {
            dateRange =
                    FormatUtils.formatDate(range[0], sDateFormat2)
                            + " - "
                            + FormatUtils.formatDate(range[1], sDateFormat);
        }
        // Period types not matched above leave the caption empty.
        rangeView.setText(dateRange);

        totalHoursView.setText(CommonUtils.formatHours(resources, totalHour, hourFormat));
        totalDaysView.setText(String.format(resources.getString(R.string.plusDays), "" + totalDay));
        // Total pay is work pay plus allowance.
        totalPayView.setText(numberFormatter.format(totalCost));

        workPayView.setText(numberFormatter.format(reportTotal.getWorkPay()));
        allowanceView.setText(numberFormatter.format(reportTotal.getWorkAllowance()));

        // With no rows, the detail sections and the list are hidden and the empty texts shown.
        // Otherwise a new adapter in mode 6 is installed and the overtime and time-off figures are
        // filled in.
        if (!reportItems.isEmpty()) {
            reportList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);

            overtimeLayout.setVisibility(View.VISIBLE);
            timeOffLayout.setVisibility(View.VISIBLE);
            allowanceLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);

            final RecyclerView.LayoutManager layoutManager =
                    new LinearLayoutManager(activity);
            reportList.setLayoutManager(layoutManager);
            MultiTypeAdapter adapter =
                    new MultiTypeAdapter(this, reportItems, 6);
            reportList.setAdapter(adapter);

            overtimeHourView.setText(CommonUtils.formatHours(resources,
                    (int) reportTotal.getOverTimeHour(), hourFormat));
            overtimeDayView.setText(
                    String.format(
                            resources.getString(R.string.plusDays),
                            "" + reportTotal.getOverTimeDay()));
            timeOffHourView.setText(CommonUtils.formatHours(resources,
                    (int) reportTotal.getTimeOffHour(), hourFormat));
            timeOffDayView.setText(
                    String.format(
                            resources.getString(R.string.plusDays),
                            "" + reportTotal.getTimeOffDay()));

        } else {
            overtimeLayout.setVisibility(View.GONE);
            timeOffLayout.setVisibility(View.GONE);
            allowanceLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // StatisticActivity.
        activity = (StatisticActivity) getActivity();
    }

    @Override
    public final void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.statistic_menu, menu);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistic, container, false);

        // Every view that refreshDateRange writes to must be bound here, since that method first
        // runs from onActivityCreated.
        hintLayout = rootView.findViewById(R.id.hintLayout);
        overtimeLayout = rootView.findViewById(R.id.overtimeReportLayout);
        timeOffLayout = rootView.findViewById(R.id.timeOffReportLayout);
        allowanceLayout = rootView.findViewById(R.id.allowanceReportLayout);
        payLayout = rootView.findViewById(R.id.payReportLayout);

        TextView headerWorkPay = rootView.findViewById(R.id.amount);
        TextView headerWorkAllowance = rootView.findViewById(R.id.headerWorkAllowance);
        rangeView = rootView.findViewById(R.id.range);
        totalHoursView = rootView.findViewById(R.id.totalHours);
        totalDaysView = rootView.findViewById(R.id.totalDays);
        totalPayView = rootView.findViewById(R.id.totalPay);
        reportList = rootView.findViewById(R.id.reportList);
        emptyView = rootView.findViewById(R.id.emptyReport);
        emptyTipView = rootView.findViewById(R.id.emptyTip);
        overtimeHourView = rootView.findViewById(R.id.overtimeReportHours);
        overtimeDayView = rootView.findViewById(R.id.overtimeReportDays);
        timeOffHourView = rootView.findViewById(R.id.timeOffReportHours);
        timeOffDayView = rootView.findViewById(R.id.timeOffReportDays);
        workPayView = rootView.findViewById(R.id.workPayAmount);
        allowanceView = rootView.findViewById(R.id.workAllowanceAmount);

        return rootView;
    }
}
