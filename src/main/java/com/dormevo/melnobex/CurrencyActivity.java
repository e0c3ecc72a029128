/*
 * Shows the rows of the currency table in a single-choice list, sorted by code. Tapping a row
 * returns that Currency to the caller under the extra "currency" with RESULT_OK and closes the
 * screen. A long press opens a dialog with edit and delete listeners, and the add menu item opens
 * one with an add listener. The DAO is created in onStart and its helper closed in onStop.
 * onResume then rebuilds the list from the database every time the screen comes back, so it relies
 * on onStart having run first.
 */
package com.dormevo.melnobex;

import app.holiday.MultiTask;

import app.shift.ui.CurrencyAdapter;
import app.shift.ui.CurrencyDialogListener;

import app.base.BaseActivity;

import app.data.currency.CurrencyDao;

import app.ui.dialog.DialogBuilder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.finance.bean.Currency;

import java.util.ArrayList;

public class CurrencyActivity
  extends BaseActivity
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  public ArrayList<Currency> currencies;
  public CurrencyDao currencyDao;
  public ListView listView;
  
  public final void loadCurrencies()
  {
    CurrencyDao dao = currencyDao;
    ArrayList<Currency> list = new ArrayList<>();
    // Columns are read by position, so CurrencyDao.COLUMNS must list code, sign, description and
    // default flag in that order.
    Cursor cursor = dao.database.query(false, "currency", CurrencyDao.COLUMNS, null, null, null, null, "currencyCode asc", null);
    // On an empty result moveToFirst returns false, the loop is skipped and the list stays empty.
    if (cursor.moveToFirst())
    {
      do
      {
        String code = cursor.getString(0);
        String sign = cursor.getString(1);
        String desc = cursor.getString(2);
        // Only the stored integer 1 marks the default; 0 or any other value gives false.
        boolean isDefault = cursor.getInt(3) == 1;
        Currency currency = new Currency();
        currency.setCode(code);
        currency.setSign(sign);
        currency.setDesc(desc);
        currency.setDefault(isDefault);
        list.add(currency);
      } while (cursor.moveToNext());
    }
    cursor.close();
    // The adapter is built from this same list, so a list position passed to the click handlers
    // indexes straight into currencies.
    currencies = list;
    TextView localTextView = (TextView)findViewById(R.id.emptyList);
    listView.setAdapter(new CurrencyAdapter(this, currencies));
    // An empty table shows the empty-list text over the empty list.
    if (!currencies.isEmpty())
    {
      localTextView.setVisibility(View.GONE);
    }
    else
    {
      localTextView.setVisibility(View.VISIBLE);
    }
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(R.layout.a_currency, paramBundle);
    setTitle(2131887671);
    listView = ((ListView)findViewById(R.id.listView));
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
  }
  
  public final boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.mg_add, paramMenu);
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is used as an index into currencies, which matches the adapter that
    // loadCurrencies built from it.
    Currency currency = currencies.get(paramInt);
    Intent intent = new Intent();
    intent.putExtra("currency", currency);
    setResult(RESULT_OK, intent);
    finish();
  }
  
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Currency localCurrency = currencies.get(paramInt);
    // The dialog is built around the pressed currency, and the delete listener receives that same
    // object.
    DialogBuilder localDialogBuilder = new DialogBuilder(this, localCurrency);
    localDialogBuilder.setTitle(2131887673);
    localDialogBuilder.message = null;
    localDialogBuilder.editListener = new CurrencyDialogListener(this);
    localDialogBuilder.deleteListener = new MultiTask(this, localCurrency, 7, false);
    localDialogBuilder.show();
    return true;
  }
  
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (R.id.menu_add == paramMenuItem.getItemId())
    {
      DialogBuilder localDialogBuilder = new DialogBuilder(this, null);
      localDialogBuilder.setTitle(2131887672);
      localDialogBuilder.message = null;
      localDialogBuilder.addListener = new CurrencyDialogListener(this);
      localDialogBuilder.show();
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  public final void onResume()
  {
    super.onResume();
    loadCurrencies();
  }
  
  public final void onStart()
  {
    // Created here and closed in onStop, so the DAO's lifetime matches the started state and is
    // ready before onResume queries it.
    currencyDao = new CurrencyDao(this);
    super.onStart();
  }
  
  public final void onStop()
  {
    currencyDao.helper.close();
    super.onStop();
  }
}
