/*
 * Adds or edits one shift setting. onCreate either unpacks the "bean" extra or builds a new shift
 * with a random palette color and a 09:00 to 17:00 span, then fills the fields from it. The time
 * and alarm fields open pickers whose results go to ShiftEditListener, created with 0 for start, 1
 * for end, 2 for the alarm list and 3 for delete confirmation. Saving runs validateInput, which
 * copies the text fields into shiftSetting, then updates a stored shift or inserts a new one, and
 * reschedules alarms depending on the alarm offset before and after the edit.
 */
package com.dormevo.melnobex;

import insets.WindowInsetsListener;

import app.net.AppPreferences;

import app.shift.ui.ColorPickerClickListener;
import app.shift.ui.ShiftEditListener;

import app.mimeza.ShiftSettingDao;
import app.mimeza.ShiftSettingWriter;

import app.base.BaseActivity;

import app.common.AppHelper;

import app.format.FormatUtils;

import app.util.DateUtils;
import app.util.AppUtils;

import permission.PermissionUtils;

import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.ColorUtils;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.SimpleListDialog;
import app.dialog.TextDialog;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Random;

public class ShiftListAddActivity extends BaseActivity implements View.OnClickListener {

    public EditText nameEdit;
    public EditText shortNameEdit;
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public EditText alarmEdit;
    public EditText wageEdit;

    public TextInputLayout nameLayout;
    public TextInputLayout shortNameLayout;
    public TextInputLayout startTimeLayout;
    public TextInputLayout endTimeLayout;
    public TextInputLayout wageLayout;

    /**
     * The shift being edited; its start time, end time and alarm offset are read from it rather
     * than from the edit texts, both for display and for validation.
     */
    public ShiftSetting shiftSetting;
    public AppPreferences settings;

    /**
     * True only when an existing shift was opened with an alarm offset other than -1, so a save
     * can tell that an alarm was switched off and reschedule.
     */
    public boolean alarmEnabled;

    public ShiftSettingDao shiftManager;

    /**
     * Alarm offsets in minutes, paired by index with alarmLabels; -1 is no alarm and 0 is on time,
     * so 60 at index 8 matches the one-hour label and 1440 at index 13 the one-day label.
     */
    public int[] alarmMinuteOptions;
    public String[] alarmLabels;
    /**
     * Pattern for showing start and end times: "HH:mm" when prefTimeFormat is on, else "h:mm a",
     * so under the standard pattern letters 17:00 reads 17:00 or 5:00 PM.
     */
    public String timeFormat;
    public boolean darkTheme;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_shift_edit, savedInstanceState);

        View rootLayout = findViewById(R.id.rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new WindowInsetsListener(9));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shiftSetting = bundle.getParcelable("bean");
        }
        // Covers both a missing extras bundle and a null "bean", which is what the list screen
        // passes for an add.
        if (shiftSetting == null) {
            shiftSetting = new ShiftSetting();
            int[] colors = getResources().getIntArray(R.array.color2);
            // random color
            int position = new Random().nextInt(colors.length);
            shiftSetting.setColor(colors[position]);
            shiftSetting.setStartTime("09:00");
            shiftSetting.setEndTime("17:00");
            setTitle(R.string.titleShiftAdd);
        } else {
            setTitle(R.string.titleShiftEdit);
            // A new shift keeps alarmEnabled false.
            alarmEnabled = shiftSetting.getAlarmMinuteBefore() != -1;
        }

        settings = new AppPreferences(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        timeFormat =
                prefs.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
        darkTheme = FormatUtils.isDarkTheme(this);

        // The mode 1 instance whose preferences, syncDatabase and taskRunner are used on save.
        shiftManager = new ShiftSettingDao(this, 1);

        // Both arrays must keep the same length and order, since an index found in one is used to
        // read the other.
        alarmMinuteOptions = new int[]{-1, 0, 5, 6, 10, 12, 15, 30, 60, 120, 180,
                360, 720, 1440};
        String item1 = getString(R.string.alarmNoAlarm);
        String item2 = getString(R.string.alarmOnTime);
        String item3 = String.format(getString(R.string.alarmMinuteBefore), 5);
        String item4 = String.format(getString(R.string.alarmMinuteBefore), 6);
        String item5 = String.format(getString(R.string.alarmMinuteBefore), 10);
        String item6 = String.format(getString(R.string.alarmMinuteBefore), 12);
        String item7 = String.format(getString(R.string.alarmMinuteBefore), 15);
        String item8 = String.format(getString(R.string.alarmMinuteBefore), 30);
        String item9 = String.format(getString(R.string.alarmHourBefore), 1);
        String item10 = String.format(getString(R.string.alarmHoursBefore), 2);
        String item11 = String.format(getString(R.string.alarmHoursBefore), 3);
        String item12 = String.format(getString(R.string.alarmHoursBefore), 6);
        String item13 = String.format(getString(R.string.alarmHoursBefore), 12);
        String item14 = String.format(getString(R.string.alarmDayBefore), 1);
        alarmLabels =
                new String[]{item1, item2, item3, item4, item5, item6, item7, item8, item9,
                        item10, item11, item12, item13, item14};
        nameEdit = findViewById(R.id.nameEdit);
        shortNameEdit = findViewById(R.id.shortNameEdit);

        nameLayout = findViewById(R.id.nameLayout);
        shortNameLayout = findViewById(R.id.shortNameLayout);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        endTimeLayout = findViewById(R.id.endTimeLayout);
        wageLayout = findViewById(R.id.wageLayout);

        startTimeEdit = findViewById(R.id.startTimeEdit);
        endTimeEdit = findViewById(R.id.endTimeEdit);
        alarmEdit = findViewById(R.id.alarmEdit);
        wageEdit = findViewById(R.id.wageEdit);

        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        alarmEdit.setOnClickListener(this);

        // Short names are capped at five characters; further input is dropped by the filter.
        shortNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        nameLayout.setEndIconOnClickListener(new ColorPickerClickListener(this));

        nameEdit.setText(shiftSetting.getName());
        shortNameEdit.setText(shiftSetting.getShortName());
        // A color of 0 counts as unset and the icon and both name fields keep their default tint;
        // otherwise all three get the color adjusted for the dark or light theme.
        if (shiftSetting.getColor() != 0) {
            Drawable drawable = nameLayout.getEndIconDrawable();
            int newColor = ColorUtils.getColorWithTheme(shiftSetting.getColor(), darkTheme);
            DateUtils.mutateDrawable(drawable).setColorFilter(newColor, PorterDuff.Mode.SRC_IN);

            nameEdit.setTextColor(ColorUtils.getColorWithTheme(shiftSetting.getColor(), darkTheme));
            shortNameEdit
                    .setTextColor(ColorUtils.getColorWithTheme(shiftSetting.getColor(), darkTheme));
        }
        startTimeEdit.setText(FormatUtils.formatTime(shiftSetting.getStartTime(), timeFormat));
        endTimeEdit.setText(FormatUtils.formatTime(shiftSetting.getEndTime(), timeFormat));
        // The stored offset is mapped back to its position, so an offset of 30 selects index 7 and
        // its label.
        int index = DateUtils.indexOfValue(alarmMinuteOptions, shiftSetting.getAlarmMinuteBefore());
        alarmEdit.setText(alarmLabels[index]);

        // The wage prefix is the prefCurrencySign preference, "$" if unset.
        wageLayout.setPrefixText(settings.sharedPreferences.getString("prefCurrencySign", "$"));
        wageEdit.setText(AppHelper.formatWage(shiftSetting.getWage()));
    }

    /**
     * Checks name, short name, start time and end time in that order and stops at the first empty
     * one, marking its layout with an error and focusing its field. Only when all pass are the
     * name, short name and parsed wage copied into shiftSetting, so a rejected save leaves the
     * bean as it was.
     */
    public final boolean validateInput() {
        String tmpName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(tmpName)) {
            nameLayout.setError(getResources().getString(R.string.errorEmpty));
            nameEdit.requestFocus();
            return false;
        }
        tmpName = shortNameEdit.getText().toString();
        if (TextUtils.isEmpty(tmpName)) {
            shortNameLayout.setError(getResources().getString(R.string.errorEmpty));
            shortNameEdit.requestFocus();
            return false;
        }
        // The times are checked on the bean, since that is where they are kept.
        if (TextUtils.isEmpty(shiftSetting.getStartTime())) {
            startTimeLayout.setError(getResources().getString(R.string.errorEmpty));
            startTimeEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(shiftSetting.getEndTime())) {
            endTimeLayout.setError(getResources().getString(R.string.errorEmpty));
            endTimeEdit.requestFocus();
            return false;
        }

        shiftSetting.setName(nameEdit.getText().toString());
        shiftSetting.setShortName(shortNameEdit.getText().toString());
        shiftSetting.setWage(AppHelper.parseWage(wageEdit.getText().toString()));
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startTimeEdit) {
            ShiftEditListener listener = new ShiftEditListener(this, 0);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            ColorUtils.showTimePicker(this, shiftSetting.getStartTime(),
                    prefs.getBoolean("prefTimeFormat", false),
                    prefs.getBoolean("prefInputTimePickerStyle", false), listener);
        } else if (v == endTimeEdit) {
            ShiftEditListener listener = new ShiftEditListener(this, 1);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            ColorUtils.showTimePicker(this, shiftSetting.getEndTime(),
                    prefs.getBoolean("prefTimeFormat", false),
                    prefs.getBoolean("prefInputTimePickerStyle", false), listener);
        } else if (v == alarmEdit) {
            // Preselects the row of the current alarm offset, index 0 when it is -1.
            int index = DateUtils.indexOfValue(alarmMinuteOptions, shiftSetting.getAlarmMinuteBefore());
            SimpleListDialog dialog = new SimpleListDialog(this, alarmLabels, index);
            dialog.setTitle(R.string.dialogPickupAlarm);
            dialog.listener = new ShiftEditListener(this, 2);
            dialog.show();
        }
    }

    /**
     * Schedules alarms and closes the screen. On Android M and later it first checks the
     * notification permission; when it is missing it only requests it and leaves the screen open,
     * and onRequestPermissionsResult schedules and finishes.
     */
    public final void saveAndFinish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS});
            } else {
                DateUtils.scheduleAlarms(this, true);
                finish();
            }
        } else {
            DateUtils.scheduleAlarms(this, true);
            finish();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit, menu);
        // Delete shows only for a shift that already has a uid, so never while adding.
        if (shiftSetting != null && !TextUtils.isEmpty(shiftSetting.getUid())) {
            menu.findItem(R.id.itemDelete).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            // An existing shift is updated directly, stamped with an update version built from the
            // last sync's server time. A new one is inserted through ShiftSettingWriter.
            if (!TextUtils.isEmpty(shiftSetting.getUid())) {
                // A failed check leaves the screen open with nothing written.
                if (validateInput()) {
                    AppPreferences preferences = shiftManager.preferences;
                    shiftSetting.setUpdateVersion(AppUtils.adjustedTimestamp(
                            preferences.getSyncTime(), preferences.getElapsedTime()));
                    shiftManager.syncDatabase.updateShiftSetting(shiftSetting);
                    if (shiftSetting.getAlarmMinuteBefore() != -1) {
                        // From Android 13 exact alarms may need a user grant; without it the
                        // system's exact alarm settings page for this package opens and the screen
                        // stays open, with the shift already updated.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            AlarmManager alarmManager =
                                    (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            if (alarmManager.canScheduleExactAlarms()) {
                                saveAndFinish();
                            } else {
                                final Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        } else {
                            saveAndFinish();
                        }
                    } else {
                        // An alarm switched off here must not keep ringing: the next alarm is
                        // looked up again without this shift.
                        if (alarmEnabled) {
                            DateUtils.scheduleAlarms(this, true);
                        }
                        finish();
                    }
                }
            } else {
                if (validateInput()) {
                    // The writer is handed to taskRunner and the code goes on to close the screen
                    // without waiting on a result.
                    shiftManager.taskRunner.execute(
                            new ShiftSettingWriter(shiftManager, shiftSetting, 0));
                    // For a new shift, alarms are scheduled if the alarm was on at open or is on
                    // now; saveAndFinish closes the screen, once the notification permission is
                    // answered where it asks for it.
                    if (alarmEnabled || shiftSetting.getAlarmMinuteBefore() != -1) {
                        saveAndFinish();
                        return true;
                    }
                    finish();
                }
            }
            // Save is reported as handled even when validation fails.
            return true;
        } else if (item.getItemId() == R.id.itemDelete) {
            showDeleteDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The confirmation names the shift; its apply button goes to ShiftEditListener with code 3.
     */
    private void showDeleteDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.setTitle(R.string.dialogTitleDelete);
        String message = String.format(getString(R.string.confirmDelete), shiftSetting.getName());
        dialog.setMessage(message);
        dialog.applyListener = new ShiftEditListener(this, 3);
        dialog.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {

        // Only request code 200 is answered; other codes are ignored.
        if (requestCode == 200) {

            // An empty result array, as from a cancelled request, counts as denied. Either way the
            // shift is already saved, so the screen closes; only the alarm scheduling depends on
            // the grant.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DateUtils.scheduleAlarms(this, true);
                finish();
            } else {
                Toast.makeText(this, R.string.errorPermissionNotGranted, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
