/*
 * Lets the user choose a date range, a repeat type and shifts to repeat, then asks for a pattern
 * name before applying. onCreate loads the configured shift settings and leaves for
 * ShiftPatternActivity when there are none. Otherwise it builds the shift grid and a seven-column
 * calendar grid, and sets the default range from today to one month ahead. Opening the screen,
 * clicking the date range and checking either of the two listened repeat types each call
 * showNextTooltip, which steps through three one-time hints in order. The Done item needs
 * selectedShifts to be non-empty, and both the date picker and the naming dialog are handed a
 * RepeatDateListener built on this activity.
 */
package com.dormevo.melnobex;

import app.net.AppPreferences;

import app.shift.ui.RepeatDateListener;
import app.shift.ui.ShiftListAdapter;

import app.mimeza.ShiftDao;
import app.mimeza.ShiftSettingDao;

import app.base.BaseActivity;

import app.common.AppHelper;

import app.format.FormatUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.dormevo.melnobex.bean.ShiftSetting;

import app.dialog.TextDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.picker.DateRangePickerDialog;

import tooltip.TooltipBuilder;
import tooltip.Tooltip;

/** Shift repeat activity. */
public class ShiftRepeatActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * showNextTooltip reads the prefToolTipShowRepeat flag through this; because the default is
     * true, hints appear when the key has never been stored.
     */
    public AppPreferences preferenceHelper;
    /**
     * Holds the hint built most recently for each step; showNextTooltip dismisses whichever one is
     * still showing before it builds the next.
     */
    public Tooltip firstTooltip, secondTooltip, thirdTooltip;
    /**
     * Each flag is set once its hint is built, so the sequence moves first, second, third and then
     * stops; nothing here resets them, so a new activity instance starts the sequence again.
     */
    public boolean firstTipShown, secondTipShown, thirdTipShown;

    public RecyclerView shiftListView;
    public RecyclerView calendarView;
    public ShiftDao shiftDao;
    public TextView startDateText;
    public TextView endDateText;
    /**
     * The range is held as strings, starting from today's string and one month later; onClick
     * parses them back with AppUtils.getCalendarForDate, and an empty value there falls back to
     * the current date.
     */
    public String startDate;
    public String endDate;
    /**
     * Display pattern read from the prefDateFormat preference, defaulting to yyyy-MM-dd; it only
     * changes how the two date labels look, not the stored strings.
     */
    public String dateFormat;
    public List<ShiftSetting> shiftPatterns;
    /**
     * Loaded from the ShiftSettingDao built with 0; an empty result sends the user away, and its
     * size caps the number of grid columns.
     */
    public List shiftSettings;
    /**
     * Starts empty in onCreate; onOptionsItemSelected only opens the naming dialog once it holds
     * at least one entry.
     */
    public ArrayList selectedShifts;
    public Resources resources;
    public boolean dark;
    public LinearLayout dateRangeLayout;
    public LinearLayout hiddenLayout;
    public RadioGroup repeatTypeGroup;
    public TextView summaryText;
    public ImageView infoIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        setupScreen(R.layout.shift_repeat, savedInstanceState);
        setTitle(R.string.repeat);
        resources = getResources();
        preferenceHelper = new AppPreferences(this);

        getResources();
        dateFormat = PreferenceManager.getDefaultSharedPreferences(this).getString("prefDateFormat", "yyyy-MM-dd");

        dark = FormatUtils.isDarkMode(this);

        ShiftSettingDao settingDao = new ShiftSettingDao(this, 0);
        shiftDao = new ShiftDao(this, 1);
        ShiftSettingDao patternDao = new ShiftSettingDao(this, 1);

        startDate = AppHelper.getTodayString();
        endDate = AppUtils.addOneMonth(startDate);

        selectedShifts = new ArrayList<>();

        shiftSettings = settingDao.load();
        if (shiftSettings.isEmpty()) {
            Toast.makeText(this, R.string.warningShiftRequired, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            // If ShiftPatternActivity is already in the task, CLEAR_TOP clears the activities
            // above it instead of stacking another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, ShiftPatternActivity.class);
            startActivity(intent);
            // Without a pattern nothing can be repeated, and a grid of 0 columns cannot be built.
            finish();
            return;
        }
        shiftPatterns = patternDao.load();

        dateRangeLayout = findViewById(R.id.dateRange);
        startDateText = findViewById(R.id.startDate);
        endDateText = findViewById(R.id.endDate);
        dateRangeLayout.setOnClickListener(this);

        infoIcon = findViewById(R.id.infoIcon);

        repeatTypeGroup = findViewById(R.id.type_group);
        repeatTypeGroup.setOnCheckedChangeListener(this);

        hiddenLayout = findViewById(R.id.hiddenLayout);
        hiddenLayout.setVisibility(View.GONE);

        shiftListView = findViewById(R.id.shift_list);
        // Columns are the smaller of 4 and the number of settings: 2 settings give 2 columns,
        // while 9 settings give 4 columns over 3 rows.
        int spanCount = 4;
        if (shiftSettings.size() < spanCount) {
            spanCount = shiftSettings.size();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        shiftListView.setLayoutManager(layoutManager);
        shiftListView.setAdapter(new ShiftListAdapter(this, shiftSettings));

        calendarView = findViewById(R.id.calendar);
        // Seven columns, one for each day of the week.
        calendarView.setLayoutManager(new GridLayoutManager(this, 7));

        startDateText.setText(FormatUtils.formatDateWithPattern(startDate, dateFormat));
        endDateText.setText(FormatUtils.formatDateWithPattern(endDate, dateFormat));

        // On the first call the sequence starts with the hint anchored on the end date label.
        showNextTooltip();
    }

    @Override
    public void onClick(View v) {
        // Only the date-range row is registered with this listener in onCreate, so other views are
        // ignored.
        if (v == dateRangeLayout) {
            Calendar startCalendar;
            if (!TextUtils.isEmpty(startDate)) {
                startCalendar = AppUtils.getCalendarForDate(startDate);
            } else {
                startCalendar = Calendar.getInstance();
            }
            Calendar endCalendar;
            if (!TextUtils.isEmpty(endDate)) {
                endCalendar = AppUtils.getCalendarForDate(endDate);
            } else {
                endCalendar = Calendar.getInstance();
            }
            // Calendar.MONTH is zero-based, so the picker receives months 0 to 11 exactly as
            // Calendar reports them.
            DateRangePickerDialog fragment = DateRangePickerDialog.newInstance(new RepeatDateListener(this),
                    startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH),
                    endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH));
            fragment.show(getFragmentManager(), "DatePickerDialog");
            if (FormatUtils.isDarkMode(this)) {
                fragment.dark = true;
            }

            // Opening the picker advances the hint sequence by one step.
            showNextTooltip();
        }
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // only these two repeat types advance the tooltip sequence
        if (checkedId != 2131296868 && checkedId != 2131296869) {
            return;
        }
        showNextTooltip();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.shift_repeat, menu);
        menu.findItem(R.id.menuDone);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menuDone) {
            if (selectedShifts.isEmpty()) {
                Toast.makeText(this, R.string.warningRepeatShift, Toast.LENGTH_LONG).show();
            } else {
                // The dialog asks for a pattern name, and its applyListener is the same
                // RepeatDateListener type the date picker uses.
                TextDialog builder = new TextDialog(this);
                builder.setTitle(R.string.repeat_pattern_name_title);
                builder.applyListener = new RepeatDateListener(this);
                builder.show();
            }
            // Done is consumed in both branches, so the superclass never handles it.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each call first closes any hint still showing, then builds the next unseen one: endDateText,
     * then infoIcon, then shiftListView. After the third hint a call only dismisses. When the
     * preference is false, nothing is dismissed or built.
     */
    public final void showNextTooltip() {
        if (preferenceHelper.sharedPreferences.getBoolean("prefToolTipShowRepeat", true)) {
            if (firstTooltip != null && firstTooltip.popup.isShowing()) {
                firstTooltip.dismiss();
            }
            if (secondTooltip != null && secondTooltip.popup.isShowing()) {
                secondTooltip.dismiss();
            }
            if (thirdTooltip != null && thirdTooltip.popup.isShowing()) {
                thirdTooltip.dismiss();
            }

            if (!firstTipShown) {
                TooltipBuilder tooltipBuilder = new TooltipBuilder(endDateText);
                tooltipBuilder.setText(R.string.repeat_tooltip_1);
                firstTooltip = tooltipBuilder.build();
                firstTipShown = true;
            } else if (!secondTipShown) {
                TooltipBuilder tooltipBuilder = new TooltipBuilder(infoIcon);
                tooltipBuilder.setText(R.string.repeat_tooltip_2);
                secondTooltip = tooltipBuilder.build();
                secondTipShown = true;
            } else if (!thirdTipShown) {
                TooltipBuilder tooltipBuilder = new TooltipBuilder(shiftListView);
                tooltipBuilder.setText(R.string.repeat_tooltip_3);
                thirdTooltip = tooltipBuilder.build();
                thirdTipShown = true;
            }
        }
    }

}
