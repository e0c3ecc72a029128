/*
 * Pages through holiday views with a ViewPager fed by HolidayPagerAdapter, starting at position
 * 1000. The next and previous menu items move one page at a time, and an AppListener reacts to
 * page changes.
 */
package com.dormevo.melnobex;

import app.core.listener.AppListener;

import app.shift.ui.HolidayPagerAdapter;

import app.base.BaseActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

public class HolidayActivity
  extends BaseActivity
{
  public HolidayPagerAdapter pagerAdapter;
  public ViewPager pager;
  
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(R.layout.a_holiday, paramBundle);
    setTitle(R.string.holiday);
    pagerAdapter = new HolidayPagerAdapter(getSupportFragmentManager());
    pager = ((ViewPager)findViewById(R.id.pager));
    pager.setAdapter(pagerAdapter);
    // menu_prev steps down from this start one page at a time, so 1000 steps back reach position
    // 0.
    pager.setCurrentItem(1000);
    AppListener statusBarListener = new AppListener(this, 12);
    pager.setOnPageChangeListener(statusBarListener);
  }
  
  public final boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.mh_load_template, paramMenu);
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    if (i == R.id.menu_next)
    {
      // ViewPager clamps the requested item to the adapter's range, so paging past either end
      // stays on the last valid page.
      pager.setCurrentItem(pager.getCurrentItem() + 1);
      return true;
    }
    if (i == R.id.menu_prev)
    {
      pager.setCurrentItem(pager.getCurrentItem() - 1);
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
}
