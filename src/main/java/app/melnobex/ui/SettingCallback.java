/*
 * Applies the results of the settings screen's dialogs, holiday loads and purchase restores to the
 * owning SettingFragment. One instance is made per request, and its mode number picks the branch:
 * 0 and 1 for holiday loads, 2 to 5 for the sound, snooze, theme and email dialogs, and 6 for
 * purchase restores. All state is reached through the owner's public fields. The owner must
 * therefore have run onCreatePreferences (preferences, value arrays, holidayManager) and
 * onActivityCreated (stores, notifier) before any result arrives.
 */
package app.melnobex.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.dormevo.finance.bean.HolidayDetail;
import com.dormevo.finance.bean.HolidayMaster;
import com.dormevo.melnobex.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.billing.PurchaseListener;
import app.dialog.MessageDialog;
import app.dialog.ResultCallback;
import app.format.FormatUtils;
import app.common.AppHelper;
import app.loader.HolidayLoadListener;
import app.mimeza.HolidayDao;
import app.melnobex.sync.MelnobexTask;
import app.task.BackgroundTask;

public final class SettingCallback implements HolidayLoadListener,
		ResultCallback,
		PurchaseListener {

	/**
	 * Chooses the branch in onHolidayResult and onResult; onPurchasesRestored and onPurchaseError
	 * do not read it.
	 */
	public final int mode;
	public final SettingFragment owner;

	public SettingCallback(SettingFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onHolidayResult(HolidayMaster holiday) {

		// Mode 0 (plain load) and mode 1 (load behind a progress task, reaching default) save the
		// same way. A holiday with an empty name is dropped without a message. Otherwise the
		// master and its detail list are written through a MelnobexTask on the DAO's executor, and
		// a success toast is shown.
		switch (mode) {
			case 0:
				if (!TextUtils.isEmpty(holiday.getName())) {
					HolidayDao repository = owner.holidayManager;
					List<HolidayDetail> details = holiday.getHolidayDetailList();
					repository.accessor.execute(
							new MelnobexTask(repository, holiday, details));
					Toast.makeText(owner.settingActivity,
							R.string.msgDownloadSucess,
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				if (!TextUtils.isEmpty(holiday.getName())) {
					HolidayDao repository = owner.holidayManager;
					List<HolidayDetail> details = holiday.getHolidayDetailList();
					repository.accessor.execute(
							new MelnobexTask(repository, holiday, details));
					Toast.makeText(owner.settingActivity,
							R.string.msgDownloadSucess,
							Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	@Override
	public void onResult(Object result) {
		switch (mode) {
			case 2:
				// The result is the row picked in the ringtone dialog, used in both alarmSoundUris
				// and alarmSoundTitles; both were filled from the same cursor, so one index gives
				// a matching URI and title.
				Integer index = (Integer) result;
				try {
					String uri = owner.alarmSoundUris[index];
					String title = owner.alarmSoundTitles[index];
					// The picked sound is copied into one fixed file under the app's files
					// directory, and any existing file is deleted before the copy.
					String mReminderSound =
							owner.settingActivity.getFilesDir() + "/reminderSound";
					File f = new File(mReminderSound);
					if (f.exists()) {
						f.delete();
					}
					FormatUtils.copyUriToFile(owner.settingActivity, Uri.parse(uri), mReminderSound);

					owner.alarmSoundPref.setSummary(title);
					owner.commonStore.saveString("prefAlarmSoundTitle", title);

					// The current alarm channel id is kept under prefAlarmChannelIdLast, and the
					// current time in milliseconds becomes the new channel id; the snooze and
					// vibration changes write the same pair.
					owner.commonStore.saveLong(owner.settingsStore.getAlarmChannelId(), "prefAlarmChannelIdLast");
					owner.commonStore.saveLong(System.currentTimeMillis(), "prefAlarmChannelId");
				} catch (IOException e) {
					AppHelper.logError(e);
				}
				break;

			case 3:
				Integer index1 = (Integer) result;
				// The index maps to minutes through snoozeValues {0, 3, 5, 10}; for example, index
				// 2 stores 5 and shows the matching 5-minute label.
				int duration = owner.snoozeValues[index1];
				owner.snoozePref.setSummary(owner.snoozeLabels[index1]);
				SharedPreferences.Editor snoozeEditor = owner.commonStore.preferences.edit();
				snoozeEditor.putInt("prefAlarmSnoozeDuration", duration);
				snoozeEditor.apply();
				owner.commonStore.saveLong(owner.settingsStore.getAlarmChannelId(), "prefAlarmChannelIdLast");
				owner.commonStore.saveLong(System.currentTimeMillis(), "prefAlarmChannelId");
				owner.notifier.notifyChanged("prefAlarmSnoozeDuration");
				break;

			case 4:
				Integer index2 = (Integer) result;
				int theme = owner.themeValues[index2];
				SharedPreferences.Editor themeEditor = owner.commonStore.preferences.edit();
				themeEditor.putInt("prefTheme", theme);
				themeEditor.apply();
				// Night mode and the summary both come from settingsStore.getTheme() rather than
				// from theme. The summary falls back to the first name when that value is not in
				// themeValues.
				AppCompatDelegate.setDefaultNightMode(owner.settingsStore.getTheme());
				int currentTheme = owner.settingsStore.getTheme();
				int checkedItem = 0;
				for (int i = 0; i < owner.themeValues.length; i++) {
					if (currentTheme == owner.themeValues[i]) {
						checkedItem = i;
						break;
					}
				}
				owner.themePref.setSummary(owner.themeNames[checkedItem]);

				break;

			default:
				// The default branch serves mode 5, the email dialog, whose result is the typed
				// address string.
				String email = (String) result;
				owner.commonStore.saveString("prefDefaultEmail", email);
				owner.defaultEmailPref.setSummary(owner.settingsStore.preferences.getString("prefDefaultEmail", ""));
				break;
		}
	}

	@Override
	public void onPurchasesRestored(ArrayList purchases) {
		// MelnobexTask in mode 7 processes the restored purchases on the thread pool, off the UI
		// thread.
		new BackgroundTask(new MelnobexTask(7, this, purchases), owner.settingActivity)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	@Override
	public void onPurchaseError(String message) {
		// The dialog's view is cast to a TextView to show the billing error text.
		MessageDialog dialog = new MessageDialog(owner.settingActivity, 0);
		((TextView) dialog.view).setText(message);
		dialog.show();
	}
}
