/*
 * Edits the amount display settings: currency, one of four format styles and the number of decimal
 * places. A sample amount, 9.9, is previewed in each style. Starting values come from
 * AppPreferences with the defaults 0, "USD" and "$". Picking a currency returns through
 * onActivityResult under request 300. Confirming writes the four settings to preferences and
 * passes them as typed Preference entries to a MultiTask built on a MelnobexTask. It then sets
 * "prefChanged" in the default preferences and closes the screen.
 */
package com.dormevo.melnobex;

import app.holiday.MultiTask;

import app.melnobex.sync.MelnobexTask;

import app.net.AppPreferences;

import app.shift.ui.CurrencyPickListener;
import app.shift.ui.FormatItemListener;

import app.data.db.DatabaseAccessor;

import app.base.BaseActivity;

import app.format.CurrencyFormatter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.dormevo.finance.bean.Currency;
import com.dormevo.melnobex.bean.Preference;

import java.util.ArrayList;
import java.util.List;

public class CurrencyFormatActivity
        extends BaseActivity {

    public AppPreferences prefs;

    public CurrencyFormatter formatter;

    public AutoCompleteTextView formatView;

    public ArrayAdapter formatAdapter;

    /**
     * Backs formatAdapter; the same instance is cleared and refilled, so the adapter only needs
     * notifyDataSetChanged to show new entries.
     */
    public ArrayList formatList;

    public EditText currencyEdit;

    public Currency currency;

    /**
     * Index of the chosen style, 0 to 3, used directly as an adapter position, so a stored value
     * outside that range makes getItem fail.
     */
    public int formatType;

    /**
     * Used both as a position in decimal_place_array and as the precision passed to the formatter.
     */
    public int decimalPlace;

    /**
     * Renders 9.9 in styles 0 through 3 with the current sign and decimal places, so the list
     * always has exactly four entries at positions matching formatType.
     */
    public final List<CharSequence> createFormatOptions() {
        String displayCode = currency.getSign();
        // Without the clear, add at fixed indices would insert ahead of the old entries and grow
        // the list on every refresh.
        formatList.clear();
        formatList.add(0, formatter.format(9.9, displayCode, 0, decimalPlace));
        formatList.add(1, formatter.format(9.9, displayCode, 1, decimalPlace));
        formatList.add(2, formatter.format(9.9, displayCode, 2, decimalPlace));
        formatList.add(3, formatter.format(9.9, displayCode, 3, decimalPlace));
        return formatList;
    }

    public final void refreshDisplay() {
        // For example, code USD and sign $ show as "USD $".
        String currencyStr = currency.getCode() + " " + currency.getSign();
        currencyEdit.setText(currencyStr);
        createFormatOptions();
        formatAdapter.notifyDataSetChanged();
        // Passing false sets the text without filtering the dropdown against it.
        formatView.setText((CharSequence) formatAdapter.getItem(formatType), false);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                // On any other result code the current currency is kept unchanged.
                currency = data.getExtras().getParcelable("currency");
                refreshDisplay();
            }
        }
    }

    public final void onCreate(Bundle paramBundle) {
        setupLayout(R.layout.a_currency_format, paramBundle);
        setTitle(2131886171);
        currencyEdit = (EditText) findViewById(R.id.currencyCode);
        currencyEdit.setOnClickListener(new CurrencyPickListener(this));
        formatView = (AutoCompleteTextView) findViewById(R.id.format);
        AutoCompleteTextView decimalPlacesView = (AutoCompleteTextView) findViewById(R.id.decimal_places);

        // prefs
        prefs = new AppPreferences(this);

        // Global settings
        formatter = new CurrencyFormatter(this);
        formatType = prefs.preferences.getInt("prefAmountFormatType", 0);
        decimalPlace = prefs.getDecimalPlaces();
        currency = new Currency();
        currency.setCode(prefs.preferences.getString("prefCurrencyCode", "USD"));
        currency.setSign(prefs.preferences.getString("prefCurrencySign", "$"));
        // Must exist before createFormatOptions runs below, because that method clears it.
        formatList = new ArrayList();
        // format options
        formatAdapter = new  ArrayAdapter<>(
                this, R.layout.spinner_item, R.id.spinnerText, createFormatOptions());
        formatView.setAdapter(formatAdapter);
        formatView.setOnItemClickListener(new FormatItemListener(this, 0));
        formatView.setText((CharSequence) formatAdapter.getItem(formatType),false);

        // decimal places
        String[] decimalPlaces = getResources().getStringArray(R.array.decimal_place_array);
        ArrayAdapter decimalPlaceAdapter = new ArrayAdapter(
                this, R.layout.spinner_item, R.id.spinnerText, decimalPlaces);
        decimalPlacesView.setAdapter(decimalPlaceAdapter);
        decimalPlacesView.setOnItemClickListener(new FormatItemListener(this, 1));
        // decimalPlace must be a valid position in the decimal place array.
        decimalPlacesView.setText(decimalPlaceAdapter.getItem(decimalPlace).toString(), false);
        refreshDisplay();
    }

    public final boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.mg_confirm, paramMenu);
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == R.id.menu_confirm) {
            SharedPreferences.Editor editor = prefs.preferences.edit();
            // These settings go through prefs.preferences, while "prefChanged" below goes through
            // the default shared preferences.
            editor.putInt("prefDecimalPlace", decimalPlace);
            editor.putInt("prefAmountFormatType", formatType);
            editor.putString("prefCurrencyCode", currency.getCode());
            editor.putString("prefCurrencySign", currency.getSign());
            editor.apply();
            prefs.getDecimalPlaces();
            PreferenceManager.getDefaultSharedPreferences(this);
            MelnobexTask syncTask = new MelnobexTask(this, 4);
            getResources();
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // the saved settings, handed to the background task
            ArrayList<Preference> preferenceList = new ArrayList<>();
            // Each value is sent as a string tagged "Integer" or "String"; for example, 2 decimal
            // places become ("Integer", "prefDecimalPlace", "2").
            preferenceList.add(new Preference("Integer", "prefDecimalPlace", "" + decimalPlace));
            preferenceList.add(new Preference("Integer", "prefAmountFormatType", "" + formatType));
            preferenceList.add(new Preference("String", "prefCurrencyCode", "" + currency.getCode()));
            preferenceList.add(new Preference("String", "prefCurrencySign", "" + currency.getSign()));
            ((DatabaseAccessor) syncTask.context).execute(new MultiTask(syncTask, preferenceList, 16, false));
            SharedPreferences.Editor changedEditor = defaultPrefs.edit();
            changedEditor.putBoolean("prefChanged", true);
            // commit writes synchronously, so the flag is stored before finish returns control.
            changedEditor.commit();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }
}
