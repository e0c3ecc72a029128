/*
 * Settings screen that hosts SettingFragment; when it is destroyed while the "prefChanged"
 * preference is true, it asks FinanceApp for a sync.
 */
package com.dormevo.melnobex;

import app.melnobex.ui.SettingFragment;

import app.base.BaseActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SettingActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupScreen(R.layout.ac_setting, savedInstanceState);
		setTitle(R.string.navSetting);

		// Added only on first create; after recreation the restored fragment already fills the
		// container.
		if(savedInstanceState==null){
			FragmentManager fragmentMan = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentMan.beginTransaction();
			SettingFragment mainFragment = new SettingFragment();
			transaction.add(R.id.realtabcontent, mainFragment);
			transaction.commit();
		}
	}

	@Override
	public final void onDestroy() {
		getResources();
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean prefChanged = mPrefs.getBoolean("prefChanged", false);
		// This check runs on every destroy, including one caused by a configuration change, and
		// before super.onDestroy.
		if (prefChanged) {
			FinanceApp.requestSync();
		}
		super.onDestroy();
	}
}
