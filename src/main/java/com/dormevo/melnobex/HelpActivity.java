package com.dormevo.melnobex;

import app.melnobex.ui.OptionsFragment;

import app.base.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

public class HelpActivity extends BaseActivity
{
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(2131492894, paramBundle);
    setTitle(2131887026);
    // On a restore the fragment manager brings back the fragment, so it is added only when there
    // is no saved state.
    if (paramBundle == null)
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      a_2 transaction = new a_2(fragmentManager);
      Fragment fragment = new OptionsFragment();
      fragment.setArguments(getIntent().getExtras());
      transaction.d(fragment, 2131296451);
      transaction.f(false);
    }
  }
}
