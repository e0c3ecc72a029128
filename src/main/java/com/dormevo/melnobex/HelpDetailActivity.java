/*
 * Screen that hosts a HelpFragment in the container view and passes it the launching intent's
 * extras.
 */
package com.dormevo.melnobex;

import app.melnobex.ui.HelpFragment;

import app.base.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HelpDetailActivity extends BaseActivity
{
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(2131492895, paramBundle);
    setTitle(2131887026);
    // Skipped when restoring saved state, since the fragment manager brings back the earlier
    // fragment and adding would duplicate it.
    if (paramBundle == null)
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Fragment fragment = new HelpFragment();
      fragment.setArguments(getIntent().getExtras());
      transaction.add(2131296451, fragment);
      transaction.commit();
    }
  }
}
