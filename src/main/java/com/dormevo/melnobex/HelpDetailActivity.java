package com.dormevo.melnobex;

import app.melnobex.ui.HelpFragment;

import app.base.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

public class HelpDetailActivity extends BaseActivity
{
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(2131492895, paramBundle);
    setTitle(2131887026);
    // The fragment is added only on first creation; a restored activity already has it.
    if (paramBundle == null)
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      a_2 transaction = new a_2(fragmentManager);
      Fragment fragment = new HelpFragment();
      fragment.setArguments(getIntent().getExtras());
      transaction.d(fragment, 2131296451);
      transaction.f(false);
    }
  }
}
