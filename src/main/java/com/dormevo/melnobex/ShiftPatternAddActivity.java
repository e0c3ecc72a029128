/*
 * Adds or edits a shift pattern, an ordered list of shift slots stored as a comma-separated string
 * of shift uids, where an empty entry stands for an empty slot. onCreate loads every shift setting
 * into a grid of choices, rebuilds the selected list from the pattern's uid string and shows it in
 * a seven-column grid. validateInput joins the selection back into that string, and saving updates
 * a stored pattern or inserts a new one through patternManager.
 */
package com.dormevo.melnobex;

import insets.WindowInsetsListener;

import app.net.AppPreferences;

import app.shift.ui.ShiftPatternAdapter;

import app.mimeza.ShiftPatternSyncTask;
import app.mimeza.ShiftSettingDao;

import app.base.BaseActivity;

import handler.ShiftPatternAddOwner;

import app.dialog.TextDialog;

import app.format.FormatUtils;

import app.util.AppUtils;

import androidx.core.view.ViewCompat;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ShiftPatternAddActivity extends BaseActivity {

    public EditText nameEdit;
    public TextInputLayout nameLayout;
    public RecyclerView shiftGrid;
    public RecyclerView selectedGrid;
    public LinearLayout selectedContainer;

    public ShiftPattern shiftPattern;

    /**
     * The mode 0 instance used for storing patterns; the shifts themselves are read through a
     * separate mode 1 instance.
     */
    public ShiftSettingDao patternManager;
    public List availableShifts;
    /**
     * Current slots in order; empty slots are ShiftSetting placeholders with no uid.
     */
    public ArrayList selectedShifts;
    public boolean darkTheme;

    public Resources resources;

    /**
     * Visibility follows selectedShifts while the adapter shows the list passed in; each call
     * builds a new adapter in mode 0.
     */
    public final void showSelectedShifts(ArrayList list) {
        if (selectedShifts.isEmpty()) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            selectedContainer.setVisibility(View.VISIBLE);
            // populate options
            ShiftPatternAdapter adapter = new ShiftPatternAdapter(this, list, 0);
            selectedGrid.setAdapter(adapter);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_shift_pattern_edit, savedInstanceState);

        View rootLayout = findViewById(R.id.rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new WindowInsetsListener(9));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shiftPattern = bundle.getParcelable("bean");
        }
        // No bean, as the pattern list's add item passes, starts an empty pattern.
        if (shiftPattern == null) {
            shiftPattern = new ShiftPattern();
            setTitle(R.string.titleShiftPatternAdd);
        } else {
            setTitle(R.string.titleShiftPatternEdit);
        }

        resources = getResources();

        darkTheme = FormatUtils.isDarkTheme(this);

        // Only used here, to load the shifts offered for selection.
        ShiftSettingDao shiftManager = new ShiftSettingDao(this, 1);
        patternManager = new ShiftSettingDao(this, 0);

        selectedShifts = new ArrayList();
        availableShifts = shiftManager.getShiftSettings();

        nameEdit = findViewById(R.id.nameEdit);
        nameLayout = findViewById(R.id.nameLayout);
        selectedContainer = findViewById(R.id.selectedContainer);
        selectedContainer.setVisibility(View.GONE);
        shiftGrid = findViewById(R.id.shiftGrid);
        // Columns are the shift count when under 7, else half of it, plus 2: 4 shifts give 6
        // columns, 10 give 7 and none give 2.
        int spanCount;
        if (availableShifts.size() < 7) {
            spanCount = availableShifts.size();
        } else {
            spanCount = (availableShifts.size() / 2);
        }
        spanCount = spanCount + 2;
        shiftGrid.setLayoutManager(new GridLayoutManager(this, spanCount));
        // populate options
        ShiftPatternAdapter adapter = new ShiftPatternAdapter(this, availableShifts, 1);
        shiftGrid.setAdapter(adapter);

        selectedGrid = findViewById(R.id.selectedGrid);
        selectedGrid.setLayoutManager(new GridLayoutManager(this, 7));
        if (!TextUtils.isEmpty(shiftPattern.getShiftUids())) {
            // The -1 limit keeps trailing empty entries, so "a,,b," yields four slots; the default
            // split would drop the last empty one.
            String[] keys = shiftPattern.getShiftUids().split(",", -1);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    // A uid not among the loaded shifts adds no slot, so that entry is gone from
                    // the pattern once it is saved again.
                    for (Object obj : availableShifts) {
                        ShiftSetting shiftSetting = (ShiftSetting) obj;
                        if (shiftSetting.getUid().equals(key)) {
                            selectedShifts.add(shiftSetting);
                            break;
                        }
                    }
                } else {
                    // placeholder for an empty slot in the pattern
                    ShiftSetting shiftSetting = new ShiftSetting();
                    shiftSetting.setName("");
                    shiftSetting.setColor(0);
                    selectedShifts.add(shiftSetting);
                }
            }
            // The selected section stays hidden when the pattern has no uids.
            showSelectedShifts(selectedShifts);
        }
        nameEdit.setText(shiftPattern.getName());
    }

    /**
     * Rejects an empty name with a field error and an empty selection with a toast. The slots are
     * then joined with commas, a missing uid as an empty string, so slots A, empty, B become
     * "A,,B", the same form onCreate parses.
     */
    public final boolean validateInput() {
        // validate input format
        String tmpName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(tmpName)) {
            nameLayout.setError(getResources().getString(R.string.errorEmpty));
            nameEdit.requestFocus();
            return false;
        }

        if (selectedShifts.isEmpty()) {
            Toast.makeText(this, R.string.errorEmpty, Toast.LENGTH_LONG).show();
            return false;
        }

        shiftPattern.setName(nameEdit.getText().toString());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedShifts.size(); i++) {
            ShiftSetting shiftSetting = (ShiftSetting) selectedShifts.get(i);
            String tmpUid = shiftSetting.getUid();
            if (TextUtils.isEmpty(tmpUid)) {
                tmpUid = "";
            }
            if (i == 0) {
                builder.append(tmpUid);
            } else {
                builder.append(",").append(tmpUid);
            }
        }
        shiftPattern.setShiftUids(builder.toString());
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit, menu);
        // Delete shows only for a pattern that already has a uid.
        if (shiftPattern != null && !TextUtils.isEmpty(shiftPattern.getUid())) {
            menu.findItem(R.id.itemDelete).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            // A stored pattern (non-empty uid) is updated with a fresh update version. A new one
            // is inserted through ShiftPatternSyncTask.
            if (!TextUtils.isEmpty(shiftPattern.getUid())) {
                if (validateInput()) {
                    AppPreferences preferences = patternManager.preferences;
                    shiftPattern.setUpdateVersion(AppUtils.adjustedTimestamp(
                            preferences.getSyncTime(), preferences.getElapsedTime()));
                    patternManager.syncDatabase.updateShiftPattern(shiftPattern);
                    finish();
                }
            } else {
                // The task is handed to taskRunner and the screen closes without waiting on it.
                if (validateInput()) {
                    patternManager.taskRunner.execute(
                            new ShiftPatternSyncTask(patternManager, shiftPattern, 0));
                    finish();
                }
            }
            // Save is reported as handled even when validation fails and the screen stays open.
            return true;
        } else if (item.getItemId() == R.id.itemDelete) {
            showDeleteDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The confirmation carries no message; ShiftPatternAddOwner with code 15 handles its apply
     * button.
     */
    private void showDeleteDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.setTitle(R.string.dialogTitleDelete);
        dialog.applyListener = new ShiftPatternAddOwner(this, 15);
        dialog.show();
    }
}
