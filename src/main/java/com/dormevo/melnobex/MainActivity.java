/*
 * Main calendar screen that does startup bookkeeping on each create. It compares the stored app
 * version code with the current one and, on a change, resets the stored DB version and queues two
 * version preference records; it then saves the current version and attaches or recovers the
 * CalendarFragment. It also counts launches for the rating prompt, subscribes to a per-account
 * messaging topic and registers a local receiver for reminder broadcasts, which onDestroy
 * unregisters. Activity results with request code 1 and RESULT_OK are passed on to the fragment.
 */
package com.dormevo.melnobex;

import app.data.db.DatabaseAccessor;

import app.holiday.MultiTask;

import app.rating.CrashFlagHandler;
import app.rating.RateButtonListener;
import app.rating.RateDialogController;
import app.rating.RatingChangeListener;

import app.shift.ui.BaseDrawerActivity;
import app.shift.ui.SyncBroadcastReceiver;

import app.melnobex.sync.MelnobexTask;

import app.melnobex.ui.CalendarFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.melnobex.bean.Preference;
import com.google.firebase.messaging.FirebaseMessaging;

import version.DbVersionChecker;

import messaging.TopicListener;

public class MainActivity extends BaseDrawerActivity {

	/**
	 * Created on first create or looked up in the container after recreation; onActivityResult
	 * forwards results to it.
	 */
	public CalendarFragment mainFragment;

	public SyncBroadcastReceiver reminderReceiver;
	private final static int defaultCode = 1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupScreen(R.layout.ac_main, savedInstanceState);
		setTitle(R.string.app_name);
		navigationView.setCheckedItem(R.id.menu_calendar);

		DbVersionChecker versionChecker = new DbVersionChecker(this);
		int storedVersionCode = versionChecker.storedVersionCode;
		// A stored code of 0 is skipped; only a nonzero stored code that differs from the current
		// one runs this block, e.g. stored 40 with current 41.
		if (storedVersionCode != 0 && storedVersionCode != versionChecker.currentVersionCode) {
			SharedPreferences.Editor editor = preferences.prefs.edit();
			editor.putInt("prefDBVersion", 5);
			editor.apply();
			PreferenceManager.getDefaultSharedPreferences(this);

			MelnobexTask melnobexTask = new MelnobexTask(this, 4);
			DatabaseAccessor databaseAccessor = (DatabaseAccessor) melnobexTask.context;
			getResources();
			PreferenceManager.getDefaultSharedPreferences(this);
			// Keys are prefixed with the device ID; for example, device ID 42 gives
			// "42_com.dormevo.melnobex" and "42_databaseVersion", and with no stored ID the prefix
			// is "0_".
			Preference versionPreference = new Preference("String",
					loginPrefs.prefs.getLong("prefDeviceId", 0L) + "_com.dormevo.melnobex", "6.11.13");
			// Both records go through the same accessor as MultiTask type 17, the version name
			// first and the database version second.
			databaseAccessor.execute(new MultiTask(melnobexTask, versionPreference, 17, false));
			Preference dbVersionPreference = new Preference("Integer",
					loginPrefs.prefs.getLong("prefDeviceId", 0L) + "_databaseVersion", "5");
			databaseAccessor.execute(new MultiTask(melnobexTask, dbVersionPreference, 17, false));
		}
		// Written on every create, after the comparison above, so the next launch compares against
		// this build's code.
		SharedPreferences.Editor versionEditor = versionChecker.prefs.edit();
		versionEditor.putString("PREFS_VERSION_KEY", versionChecker.versionName);
		versionEditor.putInt("PREFS_VERSION_CODE_KEY", versionChecker.currentVersionCode);
		versionEditor.apply();
		FragmentManager fragmentMan = getSupportFragmentManager();

		// The fragment is added only on first create, because after recreation the FragmentManager
		// has already restored it into the container; commitAllowingStateLoss lets the commit go
		// ahead even after state was saved.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentMan.beginTransaction();
			mainFragment = new CalendarFragment();
			mainFragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.realtabcontent, mainFragment);
			transaction.commitAllowingStateLoss();
		} else {
			mainFragment = (CalendarFragment) fragmentMan.findFragmentById(R.id.realtabcontent);
		}

		RateDialogController rateController = new RateDialogController(this);
		rateController.daysUntilPrompt = 1L;
		rateController.launchesUntilPrompt = 3L;
		rateController.ignoreCrash = false;
		SharedPreferences ratePrefs = rateController.preferences;
		// The prompt logic runs only if the user has not opted out and no crash is flagged; with
		// ignoreCrash set to false just above, the second test reduces to "no crash flagged".
		if (!ratePrefs.getBoolean("app_rate_dont_show_again", false)
				&& (!ratePrefs.getBoolean("app_rate_app_has_crashed", false) || rateController.ignoreCrash)) {
			if (!rateController.ignoreCrash) {
				// remember crashes so the rating prompt is not shown after one
				Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				// The instanceof check keeps repeated creates from wrapping the handler more than
				// once; the new handler is given the previous one.
				if (!(defaultHandler instanceof CrashFlagHandler)) {
					Thread.setDefaultUncaughtExceptionHandler(new CrashFlagHandler(defaultHandler, this));
				}
			}
			SharedPreferences.Editor rateEditor = ratePrefs.edit();
			// Each qualifying create adds one launch; the count and the first-launch time are
			// staged in rateEditor and only saved by apply after the dialog decision.
			long launchCount = ratePrefs.getLong("app_rate_launch_count", 0L) + 1L;
			rateEditor.putLong("app_rate_launch_count", launchCount);
			long firstLaunch = ratePrefs.getLong("app_rate_date_firstlaunch", 0L);
			if (firstLaunch == 0L) {
				firstLaunch = System.currentTimeMillis();
				rateEditor.putLong("app_rate_date_firstlaunch", firstLaunch);
			}
			// With three launches and one day (86,400,000 ms): if the first launch was at time T,
			// the prompt appears on the third or a later launch made at or after T + 86,400,000.
			if (launchCount >= rateController.launchesUntilPrompt
					&& System.currentTimeMillis() >= rateController.daysUntilPrompt * 86400000L + firstLaunch) {
				// A stored rating of 4 or more leads to the non-cancelable rate-now dialog;
				// anything lower, including the default 0, leads to the rating-bar dialog with a
				// later button.
				if (ratePrefs.getFloat("app_rate_five_star", 0.0F) >= 4.0F) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false)
							.setMessage(R.string.rateMessage).setOnCancelListener(rateController);
					builder.setPositiveButton(R.string.rateNow, new RateButtonListener(rateController, 1));
					builder.create().show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_rate, null);
					((TextView) view.findViewById(R.id.tvRateMessage)).setText(getString(R.string.rateQuestion));
					((RatingBar) view.findViewById(R.id.ratingBar))
							.setOnRatingBarChangeListener(new RatingChangeListener(rateController));
					builder.setNeutralButton(R.string.rateLater, new RateButtonListener(rateController, 0));
					builder.setView(view);
					(rateController.dialog = builder.create()).show();
				}
			}
			rateEditor.apply();
		}

		// The topic name is "accountId_" followed by the account ID from loginPrefs; TopicListener
		// handles completion.
		FirebaseMessaging.getInstance()
				.subscribeToTopic("accountId_" + loginPrefs.getAccountId())
				.addOnCompleteListener(
						new TopicListener(this, 13));

		IntentFilter intentFilter = new IntentFilter("broadcastReminderMessage");
		reminderReceiver = new SyncBroadcastReceiver(this, 2);
		// Registered with LocalBroadcastManager, so it only receives in-process broadcasts with
		// the action "broadcastReminderMessage"; onDestroy unregisters this same instance.
		LocalBroadcastManager.getInstance(this).registerReceiver(reminderReceiver, intentFilter);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(reminderReceiver);
		super.onDestroy();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK reaches the fragment; every result still goes to
		// super.
		if (requestCode == defaultCode && resultCode == Activity.RESULT_OK) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
