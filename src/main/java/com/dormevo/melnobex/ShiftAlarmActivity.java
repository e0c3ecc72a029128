package com.dormevo.melnobex;

import app.shift.ui.BaseDrawerActivity;

import app.melnobex.ui.ShiftListFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Drawer screen that shows ShiftListFragment with the intent extras as arguments; it reuses the
 * settings layout and checks its own drawer item.
 */
public class ShiftAlarmActivity extends BaseDrawerActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupScreen(R.layout.ac_setting, savedInstanceState);
		setTitle(R.string.navShiftAlarm);
		navigationView.setCheckedItem(R.id.menuShiftAlarm);

		// The fragment is added only on the first create, to avoid a duplicate after recreation.
		if(savedInstanceState == null){
			FragmentManager fragmentMan = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentMan.beginTransaction();
			ShiftListFragment mainFragment = new ShiftListFragment();
			mainFragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.realtabcontent, mainFragment);

			transaction.commit();
		}

	}

}
