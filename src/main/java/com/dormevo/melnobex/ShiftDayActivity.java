/*
 * Edits the wage, allowance and note of up to two shift entries for one day, received as
 * parcelables under "shiftCalendar1" and "shiftCalendar2". onCreate reads display preferences,
 * builds the title from an entry's date, fills one card for each entry that is present and hides
 * the card of a missing one. The overtime and time-off fields open a time picker on click. The
 * done menu item copies wage, allowance and note from the inputs back into the entries, stamps
 * each with an update version, saves it through the DAO held by shiftDao and finishes.
 */
package com.dormevo.melnobex;

import app.net.AppPreferences;

import app.shift.ui.TimeInputListener;

import app.mimeza.ShiftDao;


import app.common.AppHelper;

import app.base.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.ColorUtils;
import com.google.android.material.card.MaterialCardView;

import app.format.FormatUtils;

import app.util.AppUtils;


import app.locale.finance.DecimalInputFilter;

public class ShiftDayActivity extends BaseActivity implements View.OnClickListener {

    public MaterialCardView firstCard;
    public MaterialCardView secondCard;
    public TextView firstShiftLabel;
    public TextView secondShiftLabel;
    public ImageView firstColorImage;
    public ImageView secondColorImage;

    /**
     * Read once in onCreate and passed to ColorUtils.colorFilterFor for both shift color images.
     */
    public boolean isDarkTheme;
    public ShiftDao shiftDao;
    public String timeFormat;
    /**
     * Read from "prefNewHourFormat" (default 0) and passed to FormatUtils.formatHour for the
     * overtime and time-off fields.
     */
    public int newHourFormat;
    /**
     * Source of the number of decimal places for the four money input filters.
     */
    public AppPreferences decimalPreferences;
    public AppPreferences preferences;


    public EditText firstOverTimeInput;
    public EditText firstTimeOffInput;
    public EditText firstWageInput;
    public EditText firstAllowanceInput;
    public EditText firstNoteInput;

    public EditText secondOverTimeInput;
    public EditText secondTimeOffInput;
    public EditText secondWageInput;
    public EditText secondAllowanceInput;
    public EditText secondNoteInput;

    /**
     * Either entry may be null; when both are null, onCreate calls finish.
     */
    public ShiftCalendar shiftCalendar1;
    public ShiftCalendar shiftCalendar2;

    /**
     * Taken from the matching entry in onCreate and used only to build that card's label and
     * color.
     */
    public ShiftSetting shiftSetting1;
    public ShiftSetting shiftSetting2;


    /**
     * The extras are read first because the title, the labels and which cards are shown all depend
     * on which entries are present.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupScreen(R.layout.ac_shift_day, savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shiftCalendar1 = bundle.getParcelable("shiftCalendar1");
            shiftCalendar2 = bundle.getParcelable("shiftCalendar2");
        }

        decimalPreferences = new AppPreferences(this);
        preferences = new AppPreferences(this);
        // A true "prefTimeFormat" selects the 24-hour pattern "HH:mm"; otherwise the 12-hour
        // pattern "h:mm a" with an AM/PM marker is used.
        timeFormat = preferences.prefs.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";

        String dateFormat = preferences.getDateFormat();
        // create a friendly format for user to read date.
        String dateDisplayFormat = AppUtils.localizedDatePattern(getResources(), dateFormat);

        if (shiftCalendar1 == null && shiftCalendar2 == null) {
            // finish does not end onCreate: the rest still runs, and with both entries null both
            // cards are hidden below.
            finish();
        } else {
            String dateTime = "";
            // The title date comes from the first entry, or from the second when the first is
            // missing, formatted with the localized date pattern followed by " E".
            if (shiftCalendar1 != null) {
                dateTime = shiftCalendar1.getShiftDate();
                shiftSetting1 = shiftCalendar1.getShiftSetting();
            } else {
                dateTime = shiftCalendar2.getShiftDate();
            }
            if (shiftCalendar2 != null) {
                shiftSetting2 = shiftCalendar2.getShiftSetting();
            }
            String title = FormatUtils.formatDateTitle(dateTime, dateDisplayFormat + " E");
            setTitle(title);
        }

        isDarkTheme = FormatUtils.isDarkTheme(this);
        // Only two of this object's members are used, shiftCalendarDao and preferences, both in
        // onOptionsItemSelected.
        shiftDao = new ShiftDao(this, 1);

        newHourFormat = preferences.prefs.getInt("prefNewHourFormat", 0);

        firstCard = findViewById(R.id.first_shift_card);
        secondCard = findViewById(R.id.second_shift_card);
        firstColorImage = findViewById(R.id.first_color);
        secondColorImage = findViewById(R.id.second_color);

        firstShiftLabel = findViewById(R.id.first_shift_label);
        firstOverTimeInput = findViewById(R.id.first_shift_edittime_overTime);
        firstTimeOffInput = findViewById(R.id.first_shift_edittime_timeOff);
        firstWageInput = findViewById(R.id.first_shift_edit_wage);
        firstAllowanceInput = findViewById(R.id.first_shift_edit_allowance);
        firstNoteInput = findViewById(R.id.first_shift_edit_note);

        firstOverTimeInput.setOnClickListener(this);
        firstTimeOffInput.setOnClickListener(this);
        // Each money input takes at most 13 characters and goes through DecimalInputFilter with
        // the configured number of decimal places; all four money fields get the same pair of
        // filters.
        firstWageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalInputFilter(
                decimalPreferences.getDecimalPlaces(), 0)});
        firstAllowanceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalInputFilter(
                decimalPreferences.getDecimalPlaces(), 0)});

        secondShiftLabel = findViewById(R.id.second_shift_label);
        secondOverTimeInput = findViewById(R.id.second_shift_edittime_overTime);
        secondTimeOffInput = findViewById(R.id.second_shift_edittime_timeOff);
        secondWageInput = findViewById(R.id.second_shift_edit_wage);
        secondAllowanceInput = findViewById(R.id.second_shift_edit_allowance);
        secondNoteInput = findViewById(R.id.second_shift_edit_note);

        secondOverTimeInput.setOnClickListener(this);
        secondTimeOffInput.setOnClickListener(this);
        secondWageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalInputFilter(
                decimalPreferences.getDecimalPlaces(), 0)});
        secondAllowanceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalInputFilter(
                decimalPreferences.getDecimalPlaces(), 0)});

        // transparent background for the wage inputs
        firstWageInput.setBackgroundColor(Color.TRANSPARENT);
        secondWageInput.setBackgroundColor(Color.TRANSPARENT);


        // update UI
        if (shiftCalendar1 != null) {
            String shiftTime = "";
            // The time range is added only when both start and end are non-empty; otherwise the
            // label is the name followed by a single space.
            if (!TextUtils.isEmpty(shiftSetting1.getStartTime()) && !TextUtils.isEmpty(shiftSetting1.getEndTime())) {
                shiftTime += FormatUtils.formatTime(shiftSetting1.getStartTime(), timeFormat) + " - " + FormatUtils.formatTime(shiftSetting1.getEndTime(), timeFormat);
            }
            firstShiftLabel.setText(shiftSetting1.getName() + " " + shiftTime);
            firstColorImage.setColorFilter(ColorUtils.colorFilterFor(shiftSetting1.getColor(), isDarkTheme));

            // Overtime and time off are shown through formatHour, while the picker in onClick
            // starts from formatNumber of the same value.
            firstOverTimeInput.setText(FormatUtils.formatHour(shiftCalendar1.getOverTime(), newHourFormat));
            firstTimeOffInput.setText(FormatUtils.formatHour(shiftCalendar1.getTimeOff(), newHourFormat));
            firstWageInput.setText(AppHelper.formatAmount(shiftCalendar1.getWage()));
            firstAllowanceInput.setText(AppHelper.formatAmount(shiftCalendar1.getAllowance()));
            firstNoteInput.setText(shiftCalendar1.getNote());
        } else {
            // A GONE card is removed from layout along with its inputs, so they cannot be clicked
            // and onClick never reaches a branch that reads a null entry.
            firstCard.setVisibility(View.GONE);
        }


        // update UI
        if (shiftCalendar2 != null) {
            String shiftTime = "";
            if (!TextUtils.isEmpty(shiftSetting2.getStartTime()) && !TextUtils.isEmpty(shiftSetting2.getEndTime())) {
                shiftTime += FormatUtils.formatTime(shiftSetting2.getStartTime(), timeFormat) + " - " + FormatUtils.formatTime(shiftSetting2.getEndTime(), timeFormat);
            }
            secondShiftLabel.setText(shiftSetting2.getName() + " " + shiftTime);
            secondColorImage.setColorFilter(ColorUtils.colorFilterFor(shiftSetting2.getColor(), isDarkTheme));

            secondOverTimeInput.setText(FormatUtils.formatHour(shiftCalendar2.getOverTime(), newHourFormat));
            secondTimeOffInput.setText(FormatUtils.formatHour(shiftCalendar2.getTimeOff(), newHourFormat));
            secondWageInput.setText(AppHelper.formatAmount(shiftCalendar2.getWage()));
            secondAllowanceInput.setText(AppHelper.formatAmount(shiftCalendar2.getAllowance()));
            secondNoteInput.setText(shiftCalendar2.getNote());
        } else {
            secondCard.setVisibility(View.GONE);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_done) {
            if (shiftCalendar1 != null) {
                // Only wage, allowance and note are read back from the inputs, via
                // AppHelper.parseAmount for the amounts; overtime and time off are saved as they
                // stand in the entry objects.
                shiftCalendar1.setWage(AppHelper.parseAmount(firstWageInput.getText().toString()));
                shiftCalendar1.setAllowance(AppHelper.parseAmount(firstAllowanceInput.getText().toString()));
                shiftCalendar1.setNote(firstNoteInput.getText().toString());
            }
            if (shiftCalendar2 != null) {
                shiftCalendar2.setWage(AppHelper.parseAmount(secondWageInput.getText().toString()));
                shiftCalendar2.setAllowance(AppHelper.parseAmount(secondAllowanceInput.getText().toString()));
                shiftCalendar2.setNote(secondNoteInput.getText().toString());
            }
            // Written with the full package name because the imported ShiftDao is a different
            // class, the one held in shiftDao.
            app.data.db.ShiftDao shiftCalendarDao = shiftDao.shiftCalendarDao;
            AppPreferences savePreferences = shiftDao.preferences;
            if (shiftCalendar1 != null) {
                // The update version is AppUtils.adjustedTimestamp of the stored sync time and
                // elapsed time, worked out separately for each entry; it is set after the edited
                // values and before update, so the saved row carries both.
                shiftCalendar1.setUpdateVersion(AppUtils.adjustedTimestamp(savePreferences.getSyncTime(), savePreferences.getElapsedTime()));
                shiftCalendarDao.update(shiftCalendar1);
            }
            if (shiftCalendar2 != null) {
                shiftCalendar2.setUpdateVersion(AppUtils.adjustedTimestamp(savePreferences.getSyncTime(), savePreferences.getElapsedTime()));
                shiftCalendarDao.update(shiftCalendar2);
            }
            // Called only after both updates, so the screen closes with the changes already passed
            // to the DAO.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View view) {
        // The TimeInputListener IDs 0 to 3 stand for first overtime, first time off, second
        // overtime and second time off; each picker opens on the entry's current value, formatted
        // by formatNumber with true.
        if (view == firstOverTimeInput) {
            ColorUtils.showTimePicker(this, FormatUtils.formatNumber(shiftCalendar1.getOverTime(), true), new TimeInputListener(this, 0));
        } else if (view == firstTimeOffInput) {
            ColorUtils.showTimePicker(this, FormatUtils.formatNumber(shiftCalendar1.getTimeOff(), true), new TimeInputListener(this, 1));
        } else if (view == secondOverTimeInput) {
            ColorUtils.showTimePicker(this, FormatUtils.formatNumber(shiftCalendar2.getOverTime(), true), new TimeInputListener(this, 2));
        } else if (view == secondTimeOffInput) {
            ColorUtils.showTimePicker(this, FormatUtils.formatNumber(shiftCalendar2.getTimeOff(), true), new TimeInputListener(this, 3));
        }

    }

}
