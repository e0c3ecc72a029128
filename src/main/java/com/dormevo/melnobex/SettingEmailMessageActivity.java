/*
 * Screen that hosts InputFormFragment for the email message setting and passes the launching
 * intent's extras to it as arguments.
 */
package com.dormevo.melnobex;

import app.melnobex.ui.InputFormFragment;

import app.base.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SettingEmailMessageActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupScreen(R.layout.ac_setting_email_message, savedInstanceState);
		setTitle(R.string.titleEmailMessage);

		// The form is added only on the first create; recreation restores it.
		if(savedInstanceState == null){
			InputFormFragment inputFormFragment = new InputFormFragment();
			// When the intent carries no extras, getExtras returns null and the fragment gets null
			// arguments.
			inputFormFragment.setArguments(getIntent().getExtras());
			FragmentManager fragmentMan = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentMan.beginTransaction();
			transaction.add(R.id.realtabcontent, inputFormFragment);
			transaction.commit();
		}

	}

}
