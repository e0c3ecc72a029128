/*
 * Screen that hosts a FriendsFragment in the container view and gives it the launching intent's
 * extras as arguments.
 */
package com.dormevo.melnobex;

import app.melnobex.ui.FriendsFragment;

import app.base.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FriendActivity
  extends BaseActivity
{
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(R.layout.a_share_details, paramBundle);
    setTitle(R.string.btnFriends);
    // Added only on first creation, because on recreation the fragment manager restores the
    // existing fragment and adding again would stack a duplicate.
    if (paramBundle == null)
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Fragment fragment = new FriendsFragment();
      fragment.setArguments(getIntent().getExtras());
      transaction.add(2131296451, fragment);
      transaction.commit();
    }
  }
}
