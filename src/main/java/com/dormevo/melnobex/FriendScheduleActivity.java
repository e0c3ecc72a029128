/*
 * Screen that requests a manual sync of type 4 for the stored login email when created. It listens
 * for local "broadcastSync" broadcasts only between onResume and onPause.
 */
package com.dormevo.melnobex;

import app.shift.ui.SyncBroadcastReceiver;

import app.base.BaseActivity;

import app.util.AppUtils;

import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FriendScheduleActivity extends BaseActivity
{
  public SyncBroadcastReceiver syncReceiver;
  
  public final void onCreate(Bundle paramBundle)
  {
    setupLayout(R.layout.a_share_details, paramBundle);
    setTitle(2131887025);
    getResources();
    // With no stored login the email passed is the empty string.
    AppUtils.requestManualSync(this, 4, PreferenceManager.getDefaultSharedPreferences(this).getString("prefLoginEmail", ""));
  }
  
  public final void onPause()
  {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    super.onPause();
  }
  
  public final void onResume()
  {
    IntentFilter localIntentFilter = new IntentFilter("broadcastSync");
    // A new receiver is registered on each resume and unregistered in onPause, so the two calls
    // always pair up.
    syncReceiver = new SyncBroadcastReceiver(this,1);
    LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, localIntentFilter);
    super.onResume();
  }
}
