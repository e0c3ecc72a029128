/*
 * Builds the app's settings screen. It inflates the preference tree, keeps public references to
 * each preference and to the arrays behind its list dialogs, and opens an activity or a dialog on
 * each click. Setup runs in lifecycle order: onAttach keeps the host activity, onCreatePreferences
 * finds the preferences and builds the snooze, sample-date, ringtone and theme data,
 * onActivityCreated creates the stores, notifier and billing manager, and onResume fills in the
 * summaries. Dialog choices return through SettingCallback or MultiTask, identified by a mode
 * number. Preference key changes are handled in onSharedPreferenceChanged only between onResume
 * and onPause.
 */
package app.melnobex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dormevo.finance.bean.HolidayMaster;
import com.dormevo.melnobex.CurrencyFormatActivity;
import com.dormevo.melnobex.FinanceApp;
import com.dormevo.melnobex.HelpActivity;
import com.dormevo.melnobex.HolidayActivity;
import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.SettingActivity;
import com.dormevo.melnobex.SettingEmailMessageActivity;
import com.dormevo.melnobex.TranslationActivity;

import java.util.ArrayList;
import java.util.Calendar;

import app.billing.BillingManager;
import app.format.CurrencyFormatter;
import app.data.db.ShiftDao;
import app.dialog.EmailInputDialog;
import app.dialog.RingtonePickerDialog;
import app.dialog.SimpleListDialog;
import app.format.FormatUtils;
import app.common.AppHelper;
import app.holiday.MultiTask;
import app.loader.HolidayLoader;
import app.net.AppPreferences;
import app.mimeza.HolidayDao;
import app.melnobex.sync.MelnobexTask;
import app.task.BackgroundTask;
import app.task.ProgressTask;
import app.util.DateUtils;

public class SettingFragment extends PreferenceFragmentCompat
		implements Preference.OnPreferenceClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	public Preference amountFormatPref;
	public Preference dateFormatPref;
	/**
	 * The list and checkbox preferences get no click listener; their changes are handled in
	 * onSharedPreferenceChanged.
	 */
	public ListPreference firstDayPref;
	public ListPreference langPref;
	public CheckBoxPreference vibrationPref;
	public Preference alarmSoundPref;
	public Preference snoozePref;
	public Preference privacyPref;
	public Preference restorePref;
	public Preference holidayPref;
	public Preference themePref;
	public ListPreference chooseHolidayPref;
	public Preference helpPref;
	public Preference translatorPref;
	public Preference defaultEmailPref;
	public Preference emailMessagePref;

	// app holder
	public SettingActivity settingActivity;
	// used for change listener.
	public MelnobexTask notifier;
	// sampleTimeMillis used to show time format.
	public long sampleTimeMillis;
	//snooze label and value
	public String[] snoozeLabels;
	/**
	 * Matches snoozeLabels index by index: a label and its number of minutes share a position.
	 */
	public int[] snoozeValues;
	//theme name and value.
	public String[] themeNames;
	/**
	 * Matches themeNames index by index, and both come from resource arrays; theme lookups fall
	 * back to position 0 when a stored value is not found.
	 */
	public int[] themeValues;

	// store all the alarm title and uri.
	public String[] alarmSoundTitles;
	/**
	 * Matches alarmSoundTitles index by index, because both are filled from one ringtone cursor.
	 */
	public String[] alarmSoundUris;

	// the custom screen for all the preference.
	public PreferenceScreen screen;

	/**
	 * All three are created in onActivityCreated, which runs after onCreatePreferences, so
	 * onCreatePreferences cannot read them.
	 */
	public AppPreferences settingsStore;
	public AppPreferences commonStore;
	public AppPreferences defaultStore;


	/**
	 * Taken from the FinanceApp application object rather than created here.
	 */
	public BillingManager billingManager;


	/**
	 * Created in onCreatePreferences. Its database is cast to ShiftDao to look up a stored holiday
	 * uid before each holiday reload.
	 */
	public HolidayDao holidayManager;


	/**
	 * Matches the clicked preference by identity against the stored fields, and returns true for
	 * every preference, including ones that match no branch.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		SettingActivity context = settingActivity;

		if (preference == amountFormatPref) {

			Intent output = new Intent();
			output.setClass(context, CurrencyFormatActivity.class);

			startActivity(output);
		} else if (preference == holidayPref) {

			Intent output = new Intent();
			output.setClass(context, HolidayActivity.class);
			startActivity(output);

		} else if (preference == helpPref) {

			Intent output = new Intent();
			output.setClass(context, HelpActivity.class);
			startActivity(output);

		} else if (preference == translatorPref) {
			// Starts the activity from the host activity with an empty extras bundle, not from the
			// fragment.
			Bundle bundle = new Bundle();
			Intent output = new Intent();
			output.setClass(context, TranslationActivity.class);
			output.putExtras(bundle);
			context.startActivity(output);
		} else if (preference == privacyPref) {
			Intent output = new Intent(Intent.ACTION_VIEW);
			// Reads the page address from a string resource given by its raw id and opens it with
			// ACTION_VIEW.
			output.setData(Uri.parse(context.getString(2131887498)));
			context.startActivity(output);
		} else if (preference == alarmSoundPref) {
			// Finds the row to preselect. It uses the stored title, or a resource default when
			// none is stored; if that is empty, it uses the system default alarm's title. It then
			// picks the first equal entry in alarmSoundTitles, or row 0 when none matches.
			int checkedItem = 0;
			String title = settingsStore.preferences.getString("prefAlarmSoundTitle",
					settingsStore.resources.getString(2131887265));
			if (TextUtils.isEmpty(title)) {
				title = RingtoneManager.getRingtone(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)).getTitle(context);
			}
			if (!TextUtils.isEmpty(title)) {
				for (int i = 0; i < alarmSoundTitles.length; i++) {
					if (title.equals(alarmSoundTitles[i])) {
						checkedItem = i;
						break;
					}
				}
			}

			RingtonePickerDialog d = new RingtonePickerDialog(context, alarmSoundUris, alarmSoundTitles, checkedItem);
			d.setTitle(R.string.titleAlarmSound);
			d.listener = new SettingCallback(this, 2);
			d.show();
		} else if (preference == snoozePref) {
			// Looks up the stored snooze minutes, 5 by default, in snoozeValues; for example, a
			// stored 10 gives index 3.
			int idx = DateUtils.indexOf(snoozeValues, settingsStore.preferences.getInt("prefAlarmSnoozeDuration", 5));
			SimpleListDialog d = new SimpleListDialog(context, snoozeLabels, idx);
			d.setTitle(R.string.msgAlarmSnooze);
			d.listener = new SettingCallback(this, 3);
			d.show();

		} else if (preference == dateFormatPref) {
			// use preview to get all the date format data.
			String[] patternArray = getResources().getStringArray(R.array.holder_date_patterns);

			String[] previewArray = new String[patternArray.length];
			for (int i = 0; i < patternArray.length; i++) {
				String pattern = patternArray[i];
				previewArray[i] = FormatUtils.formatDate(sampleTimeMillis, pattern);
			}
			String preValue = settingsStore.getDateFormat();
			int checkedItem = 0;
			if (!TextUtils.isEmpty(preValue)) {
				for (int i = 0; i < patternArray.length; i++) {
					if (preValue.equals(patternArray[i])) {
						checkedItem = i;
						break;
					}
				}
			}


			SimpleListDialog d = new SimpleListDialog(context, previewArray, checkedItem);
			d.setTitle(R.string.msgDateFormat);
			// MultiTask receives the raw pattern array, so it can map the chosen index back to a
			// pattern rather than to preview text.
			d.listener = new MultiTask(this, patternArray, 23, false);
			d.show();
		} else if (preference == themePref) {
			int idx = DateUtils.indexOf(themeValues, settingsStore.getTheme());
			SimpleListDialog d = new SimpleListDialog(context, themeNames, idx);
			d.setTitle(R.string.titleTheme);
			d.listener = new SettingCallback(this, 4);
			d.show();
		} else if (preference == restorePref) {

			// Restore results arrive in SettingCallback.onPurchasesRestored or onPurchaseError.
			billingManager.restorePurchases(new SettingCallback(this, 6));
		} else if (preference == emailMessagePref) {

			Intent output = new Intent();
			output.setClass(context, SettingEmailMessageActivity.class);
			output.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(output);
		} else if (preference == defaultEmailPref) {
			// The input starts with the stored default email, or empty text when none is stored.
			EmailInputDialog d = new EmailInputDialog(context,
					settingsStore.preferences.getString("prefDefaultEmail", ""));
			d.listener = new SettingCallback(this, 5);
			d.show();
		}
		return true;
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		if (getPreferenceManager() == null) {
			throw new RuntimeException("This should be called after super.onCreate.");
		}

		// Inflates the whole settings resource, then uses the nested screen named by rootKey as
		// the root. A key with no preference also fails the instanceof check and throws.
		final PreferenceScreen preferenceScreen = getPreferenceManager().inflateFromResource(requireContext(), R.xml.settings, null);

		PreferenceScreen newRoot;
		if (rootKey != null) {
			Preference preference = preferenceScreen.findPreference(rootKey);
			if (preference instanceof PreferenceScreen) {
				newRoot = (PreferenceScreen) preference;
			} else {
				throw new IllegalArgumentException(
						"Preference object with key " + rootKey + " is not a PreferenceScreen");
			}
		} else {
			newRoot = preferenceScreen;
		}

		// replace the current root and request a rebind when the fragment is ready.
		PreferenceGroup oldRoot = getPreferenceScreen();
		// The root is replaced only when it differs from the current one.
		if (newRoot != oldRoot) {
			setPreferenceScreen(newRoot);
		}

		screen = getPreferenceScreen();

		// Each findPreference result is used without a null check, so every key here must exist in
		// the settings resource.
		amountFormatPref = findPreference("prefAmountFormat");
		amountFormatPref.setOnPreferenceClickListener(this);
		dateFormatPref = findPreference("prefDateFormat");
		dateFormatPref.setOnPreferenceClickListener(this);
		helpPref = findPreference("prefHelp");
		helpPref.setOnPreferenceClickListener(this);
		themePref = findPreference("prefTheme");
		themePref.setOnPreferenceClickListener(this);
		restorePref = findPreference("prefPurchaseRestore");
		restorePref.setOnPreferenceClickListener(this);
		privacyPref = findPreference("prefPrivacyPolicy");
		privacyPref.setOnPreferenceClickListener(this);
		chooseHolidayPref = (ListPreference) findPreference("prefChooseHoliday");
		holidayPref = findPreference("prefManageHoliday");
		holidayPref.setOnPreferenceClickListener(this);
		// first day of week.
		firstDayPref = (ListPreference) findPreference("prefFirstDayOfWeek");
		vibrationPref = (CheckBoxPreference) findPreference("prefAlarmVibration");
		langPref = (ListPreference) findPreference("prefLang");
		alarmSoundPref = findPreference("prefAlarmSound");
		alarmSoundPref.setOnPreferenceClickListener(this);
		snoozePref = findPreference("prefAlarmSnoozeDuration");
		snoozePref.setOnPreferenceClickListener(this);
		translatorPref = findPreference("prefTranslator");
		translatorPref.setOnPreferenceClickListener(this);
		defaultEmailPref = findPreference("prefDefaultEmail");
		defaultEmailPref.setOnPreferenceClickListener(this);
		emailMessagePref = findPreference("prefEmailMessage");
		emailMessagePref.setOnPreferenceClickListener(this);

		PreferenceCategory catCalendar = (PreferenceCategory) findPreference("prefCatCalendar");
		catCalendar.addPreference(defaultEmailPref);
		catCalendar.addPreference(emailMessagePref);


		PreferenceCategory catApp = (PreferenceCategory) findPreference("prefCatApp");
		catApp.addPreference(helpPref);


		// Labels and values line up: index 0 is no snooze with 0 minutes, and indexes 1 to 3 put
		// 3, 5 and 10 into the labelAlarmSnooze format.
		snoozeLabels = new String[]{
				getString(R.string.labelAlarmSnoozeNo),
				String.format(getString(R.string.labelAlarmSnooze), 3),
				String.format(getString(R.string.labelAlarmSnooze), 5),
				String.format(getString(R.string.labelAlarmSnooze), 10),
		};
		snoozeValues = new int[]{0, 3, 5, 10};

		// used to format date
		Calendar cal = Calendar.getInstance();
		// The sample date is 30 January of the current year at hour 18, with minutes and seconds
		// left at the current time.
		cal.set(Calendar.DAY_OF_MONTH, 30);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.HOUR_OF_DAY, 18);
		sampleTimeMillis = cal.getTimeInMillis();

		// alarm ringtone title and uri.
		android.media.RingtoneManager manager = new android.media.RingtoneManager(settingActivity);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<String> uris = new ArrayList<>();
		while (cursor.moveToNext()) {
			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			titles.add(title);
			String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
			String uriBase = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			String uri;
			if (!uriBase.endsWith(id)) {
				uri = uriBase + "/" + id;
			} else {
				uri = uriBase;
			}
			uris.add(uri);
		}
		alarmSoundTitles = titles.toArray(new String[0]);
		alarmSoundUris = uris.toArray(new String[0]);


		// Needs settingActivity, which is set in onAttach, so onAttach must run before this
		// method.
		holidayManager = new HolidayDao(settingActivity, 1);


		themeNames = getResources().getStringArray(R.array.themeNames);
		themeValues = getResources().getIntArray(R.array.themeValues);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//init everything in here;
		notifier = new MelnobexTask(settingActivity, 8);
		settingsStore = new AppPreferences(settingActivity);
		commonStore = new AppPreferences(settingActivity);
		defaultStore = new AppPreferences(settingActivity);

		//init billing manager.
		FinanceApp app = (FinanceApp) settingActivity.getApplication();
		billingManager = app.billingManager;
	}


	@Override
	public final void onAttach(Activity context) {
		super.onAttach(context);
		// The host must be a SettingActivity, otherwise the cast throws.
		this.settingActivity = (SettingActivity) context;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button finishes the whole settings activity.
		if (item.getItemId() == android.R.id.home) {
			settingActivity.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		// Unregistering here and registering in onResume limits onSharedPreferenceChanged to when
		// the screen is resumed.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// show preferences of currency format
		Context context = settingActivity;
		context.getResources();
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Amount settings are read from the default shared preferences, not from settingsStore.
		int formatType = defaultSharedPreferences.getInt("prefAmountFormatType", 0);
		int decimalPlace = defaultSharedPreferences.getInt("prefDecimalPlace", 2);
		// The summary shows 9.9 formatted with the stored currency sign ("$" by default), format
		// type (0 by default) and decimal places (2 by default).
		amountFormatPref.setSummary(
				CurrencyFormatter.format(9.9, defaultSharedPreferences.getString("prefCurrencySign", "$"),
						formatType, decimalPlace));
		dateFormatPref.setSummary(
				FormatUtils.formatDate(sampleTimeMillis, settingsStore.getDateFormat()));
		// Each list summary shows the entry text of its current value.
		firstDayPref.setSummary(firstDayPref.getEntry());
		langPref.setSummary(langPref.getEntry());


		//alarm ringtone
		alarmSoundPref.setSummary(settingsStore.preferences.getString("prefAlarmSoundTitle",
				settingsStore.resources.getString(2131887265)));
		// alarm snooze duration
		int idx = DateUtils.indexOf(snoozeValues, settingsStore.preferences.getInt("prefAlarmSnoozeDuration", 5));
		snoozePref.setSummary(snoozeLabels[idx]);

		// theme
		int theme = settingsStore.getTheme();
		int themeIdx = 0;
		for (int i = 0; i < themeValues.length; i++) {
			if (theme == themeValues[i]) {
				themeIdx = i;
				break;
			}
		}
		themePref.setSummary(themeNames[themeIdx]);

		//holidayPref
		if (commonStore.isHolidayEnabled()) {
			holidayPref.setEnabled(true);
		} else {
			holidayPref.setEnabled(false);
		}

		chooseHolidayPref.setSummary(chooseHolidayPref.getEntry());

		super.onResume();

	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Keys with no preference on this screen are ignored.
		Preference pref = findPreference(key);
		if (pref == null) {
			return;
		}


		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			if (listPref == firstDayPref) {
				firstDayPref.setSummary(listPref.getEntry());
				notifier.notifyChanged(key);

				AppHelper.onSettingChanged(settingActivity);

			} else if (listPref == langPref) {
				// When holidays are on, the current year's holidays are reloaded for the stored
				// country in the new language. An empty stored uid sets hasLocalData to false. The
				// result reaches SettingCallback mode 0.
				if (commonStore.isHolidayEnabled()) {
					final HolidayMaster master = new HolidayMaster();
					master.setCountry(commonStore.getHolidayCountry());
					master.setLanguage(AppHelper.toHolidayLanguage(commonStore.getLanguage()));
					master.setYear(Calendar.getInstance().get(Calendar.YEAR));

					HolidayDao repository = holidayManager;
					String country = master.getCountry();
					String language = master.getLanguage();
					int year = master.getYear();
					ShiftDao dao = (ShiftDao) repository.database;
					String uid = dao.findHolidayUid(year, country, language);
					boolean hasLocalData = true;
					if (TextUtils.isEmpty(uid)) {
						hasLocalData = false;
					}
					final HolidayLoader ld = new HolidayLoader(settingActivity,
							master, hasLocalData);
					new BackgroundTask(ld, settingActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					ld.listener = new SettingCallback(this, 0);
				}
				// Starts MainActivity, then finishAffinity closes this activity and those below it
				// in the same task.
				notifier.notifyChanged(key);
				Intent intent = new Intent(settingActivity, MainActivity.class);
				settingActivity.startActivity(intent);
				//Close application.
				settingActivity.finishAffinity();
			} else if (listPref == chooseHolidayPref) {

				// Same reload as the language case, but run through a ProgressTask with
				// SettingCallback mode 1; holiday management is enabled or disabled with the
				// holiday setting.
				notifier.notifyChanged(key);
				if (commonStore.isHolidayEnabled()) {
					final HolidayMaster master = new HolidayMaster();
					master.setCountry(commonStore.getHolidayCountry());
					master.setLanguage(AppHelper.toHolidayLanguage(commonStore.getLanguage()));
					master.setYear(Calendar.getInstance().get(Calendar.YEAR));

					HolidayDao repository = holidayManager;
					String country = master.getCountry();
					String language = master.getLanguage();
					int year = master.getYear();
					ShiftDao dao = (ShiftDao) repository.database;
					String uid = dao.findHolidayUid(year, country, language);
					boolean hasLocalData = true;
					if (TextUtils.isEmpty(uid)) {
						hasLocalData = false;
					}
					final HolidayLoader ld = new HolidayLoader(settingActivity,
							master, hasLocalData);
					new ProgressTask(ld, settingActivity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

					ld.listener = new SettingCallback(this, 1);

					holidayPref.setEnabled(true);
				} else {
					holidayPref.setEnabled(false);
				}
				chooseHolidayPref.setSummary(chooseHolidayPref.getEntry());
			}
		} else {
			// A vibration change writes the same channel-id pair as sound and snooze changes, then
			// notifies listeners.
			if (pref == vibrationPref) {
				commonStore.saveLong(settingsStore.getAlarmChannelId(), "prefAlarmChannelIdLast");
				commonStore.saveLong(System.currentTimeMillis(), "prefAlarmChannelId");
				notifier.notifyChanged(key);
			} else if (
					pref == findPreference("prefDateFormat")
							|| pref == findPreference("prefTimeFormat")) {
				// Date and time format changes only notify listeners; their preferences are looked
				// up by key on every change.
				notifier.notifyChanged(key);
			}
		}
	}

}
