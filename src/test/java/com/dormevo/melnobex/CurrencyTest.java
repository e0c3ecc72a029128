/*
 * Robolectric tests of the currency settings: choosing a format, decimal places and currency on
 * the format screen, and adding and deleting a custom currency in the currency list. The format
 * test follows the pick to the list screen and hands its result back with receiveResult. It then
 * checks the shared preferences, the PREFERENCE table and the settings summary. The helpers fake
 * dropdown picks, find a currency's list position and gather a dialog's edit fields.
 */
package com.dormevo.melnobex;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dormevo.finance.bean.Currency;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.db.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The currency format and the currency list of the settings (issue 13, job 2). */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void savedFormatGoesToThePreferencesAndThePreferenceRows() {
        FreshInstall.signIn("currency.format@example.com");
        ActivityController<SettingActivity> settings = SettingsTest.open(SettingActivity.class);
        CurrencyFormatActivity format = (CurrencyFormatActivity) SettingsTest.entry(settings.get(), "prefAmountFormat");
        // Format choice 3 with one decimal place gives, with EUR, the sample "9.9 €" checked
        // below.
        choose(format.findViewById(R.id.format), 3);
        choose(format.findViewById(R.id.decimal_places), 1);
        // The currency field opens the currency list for a result; EUR is picked there.
        format.findViewById(R.id.currencyCode).performClick();
        // The currency field starts the list screen for a result, with request code 300.
        ShadowActivity.IntentForResult pick = shadowOf(format).getNextStartedActivityForResult();
        assertEquals(300, pick.requestCode);
        // The list screen is built from the started intent, so it sees the same extras.
        CurrencyActivity list = Robolectric.buildActivity(CurrencyActivity.class, pick.intent).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        listView.performItemClick(null, position(listView, "EUR"), 0);
        assertTrue(list.isFinishing());
        // The list's result code and intent are handed back to the format screen as if the list
        // had returned.
        shadowOf(format).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("EUR €", StatisticTest.text(format, R.id.currencyCode));
        assertEquals("9.9 €", StatisticTest.text(format, R.id.format));
        shadowOf(format).clickMenuItem(R.id.menu_confirm);

        assertTrue(format.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(format);
        // The defaults passed here differ from the expected values, so each assertion shows that
        // the value was written.
        assertEquals(3, prefs.getInt("prefAmountFormatType", 0));
        assertEquals(1, prefs.getInt("prefDecimalPlace", 2));
        assertEquals("EUR", prefs.getString("prefCurrencyCode", ""));
        assertEquals("€", prefs.getString("prefCurrencySign", ""));
        assertTrue(prefs.getBoolean("prefChanged", false));
        Map<String, String> rows = new HashMap<>();
        // Each PREFERENCE row is keyed by keyName and mapped to "keyValue type", for example "3
        // Integer".
        Cursor cursor = DatabaseManager.instance.database.rawQuery("select keyName, keyValue, type from PREFERENCE", null);
        while (cursor.moveToNext()) {
            rows.put(cursor.getString(0), cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        assertEquals("3 Integer", rows.get("prefAmountFormatType"));
        assertEquals("1 Integer", rows.get("prefDecimalPlace"));
        assertEquals("EUR String", rows.get("prefCurrencyCode"));
        assertEquals("€ String", rows.get("prefCurrencySign"));
        // Pausing and resuming the settings screen, as on returning to it, comes before the
        // summary check.
        settings.pause().resume();
        assertEquals("9.9 €", SettingsTest.fragment(settings.get()).amountFormatPref.getSummary());
    }

    @Test
    public void customCurrencyIsAddedAndDeleted() {
        FreshInstall.signIn("currency.list@example.com");
        CurrencyActivity list = SettingsTest.open(CurrencyActivity.class).get();
        ListView listView = list.findViewById(R.id.listView);

        shadowOf(list).clickMenuItem(R.id.menu_add);
        AlertDialog add = HolidayTest.latestDialog();
        // fields gathers the dialog's edit fields in view-tree order: code, sign, then
        // description.
        List<EditText> fields = fields(add.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("XBT");
        fields.get(1).setText("ƀ");
        fields.get(2).setText("Test Bit");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        int added = position(listView, "XBT");
        assertEquals("Test Bit", ((Currency) listView.getAdapter().getItem(added)).getDesc());

        // A long press opens the currency's dialog; its delete button removes the row.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, added, added);
        ((AlertDialog) HolidayTest.latestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Launcher.settle();
        // After the neutral button, the currency is gone from both the list and the currency
        // table.
        assertEquals(-1, position(listView, "XBT"));
        Cursor cursor = list.currencyDao.database.rawQuery("select * from currency where currencyCode='XBT'", null);
        assertFalse(cursor.moveToFirst());
        cursor.close();

        // Deleting the last currency left empties the list.
        list.currencyDao.database.delete("currency", "currencyCode<>?", new String[]{"EUR"});
        // The table is trimmed to EUR directly, and loadCurrencies reloads the list, so EUR is its
        // only row, at position 0.
        list.loadCurrencies();
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ((AlertDialog) HolidayTest.latestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Launcher.settle();
        // Deleting that last row leaves the adapter empty.
        assertEquals(0, listView.getAdapter().getCount());
    }

    /** A choice in a dropdown, as its item click reports it. */
    static void choose(AutoCompleteTextView dropdown, int position) {
        // Passing false turns off filtering, so setting the text does not open the dropdown list.
        dropdown.setText(dropdown.getAdapter().getItem(position).toString(), false);
        // The listener is called directly with a null parent and a null view, and the position
        // doubles as the row ID.
        dropdown.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /** The list position of the currency with the code, or -1. */
    static int position(ListView listView, String code) {
        // A linear scan by getCode; -1 when no row matches.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (code.equals(((Currency) listView.getAdapter().getItem(i)).getCode())) {
                return i;
            }
        }
        return -1;
    }

    static List<EditText> fields(View view, List<EditText> out) {
        // Depth-first, each parent before its children. EditText subclasses such as
        // AutoCompleteTextView are collected too.
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
