/*
 * Drives the settings screen and the screens it opens under Robolectric, asserting what each
 * choice leaves behind. Most tests open SettingActivity (open), take its SettingFragment from the
 * realtabcontent container (fragment), and tap a preference and then an item in the list dialog it
 * shows (pick). They then check the summary, the default SharedPreferences, the PREFERENCE table,
 * sync request counts or holiday rows. Screens started from a preference are reached through
 * entry, which follows the application's started-activity queue. AlarmSounds serves the internal
 * media rows the alarm sound picker reads, once the alarm test registers it under the media
 * authority.
 */
package com.dormevo.melnobex;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.db.DatabaseManager;
import app.melnobex.ui.SettingFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings and the screens they open (issue 13, jobs 1, 3, 4 and 5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    /**
     * Picks item 3 of the date formats, item 1 of the first days of the week and item 3 of the
     * snooze lengths. It then checks that each choice is shown, stored in preferences and copied
     * into the PREFERENCE table.
     */
    @Test
    public void threeSettingsAreSavedAndShowInTheCalendar() {
        MainActivity main = (MainActivity) FreshInstall.signIn("settings.three@example.com");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menuSetting));
        // The settings screen is started for a result; the request is kept so a result can be
        // returned to main later.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The same start also sits in the application's queue. Taking it out here keeps
        // Launcher.follow(main) below from building the settings screen again.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, request.intent).setup();
        SettingFragment settings = fragment(controller.get());
        // The date format's summary renders a sample day in the current year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

        settings.dateFormatPref.performClick();
        pick(3);
        settings.firstDayPref.performClick();
        pick(1);
        settings.snoozePref.performClick();
        pick(3);

        assertEquals("30.01." + year, settings.dateFormatPref.getSummary());
        assertEquals("Monday", settings.firstDayPref.getSummary());
        assertEquals("10 minutes", settings.snoozePref.getSummary());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Monday is stored as "2", the value of java.util.Calendar.MONDAY; the snooze is stored as
        // an int of minutes, not a string.
        assertEquals("dd.MM.yyyy", prefs.getString("prefDateFormat", ""));
        assertEquals("2", prefs.getString("prefFirstDayOfWeek", ""));
        assertEquals(10, prefs.getInt("prefAlarmSnoozeDuration", 0));
        // The PREFERENCE table holds the same three values, all as text.
        assertEquals("dd.MM.yyyy", preferenceRow("prefDateFormat"));
        assertEquals("2", preferenceRow("prefFirstDayOfWeek"));
        assertEquals("10", preferenceRow("prefAlarmSnoozeDuration"));

        // Leaving with a changed setting asks for a sync; the calendar starts again with the settings.
        Account account = new Account("settings.three@example.com", SyncTest.AUTHORITY + ".account");
        // Counted before leaving, so the check below sees exactly the one request the exit adds.
        int syncs = syncRequests(account);
        // Finishing the screen and running its lifecycle to destroy is what raises the sync
        // request counted next.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(syncs + 1, syncRequests(account));
        // The screen closes with RESULT_CANCELED, yet the calendar still restarts, and follow
        // finds it as a new MainActivity.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        MainActivity calendar = (MainActivity) Launcher.follow(main);
        assertTrue(calendar != main);
        // The drawer header's weekday line begins with today in the newly chosen format.
        TextView today = calendar.navigationView.getHeaderView(0).findViewById(R.id.weekday);
        assertTrue(today.getText().toString().startsWith(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date())));
        // The week now starts on Monday, so Sunday closes it.
        assertTrue(Launcher.describe(calendar).contains("text: Sat\ntext: Sun\n"));
    }

    /**
     * An invalid address keeps the dialog open with an error on the field. A valid one closes it,
     * is saved, and is shown as the summary.
     */
    @Test
    public void defaultEmailDialogTakesOnlyAnAddress() {
        FreshInstall.signIn("settings.email@example.com");
        SettingFragment settings = fragment(open(SettingActivity.class).get());

        settings.defaultEmailPref.performClick();
        AlertDialog dialog = HolidayTest.latestDialog();
        EditText field = dialog.findViewById(R.id.emailInput);
        field.setText("not an address");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Enter a valid e-mail address.", field.getError().toString());
        field.setText("boss@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("boss@example.com", settings.defaultEmailPref.getSummary());
        assertEquals("boss@example.com",
                PreferenceManager.getDefaultSharedPreferences(field.getContext()).getString("prefDefaultEmail", ""));
    }

    /**
     * Choosing a country enables the holiday preference and downloads that country's holidays.
     * Choosing a language then finishes the settings, restarts the calendar and reloads the
     * holidays in the new language.
     */
    @Test
    public void holidayCountryAndLanguageLoadHolidaysFromTheServer() {
        FreshInstall.signIn("settings.holiday@example.com");
        ActivityController<SettingActivity> controller = open(SettingActivity.class);
        SettingFragment settings = fragment(controller.get());
        // Disabled until a country has been chosen.
        assertFalse(settings.holidayPref.isEnabled());

        settings.chooseHolidayPref.performClick();
        pick(3);
        assertEquals("Germany", settings.chooseHolidayPref.getSummary());
        assertTrue(settings.holidayPref.isEnabled());
        assertEquals("Holidays downloaded.", ShadowToast.getTextOfLatestToast());
        // Rows read "country language name", as holidayNames builds them.
        assertTrue(holidayNames().contains("DE en_US Christmas Day"));

        // Another language loads the holidays in that language and starts the calendar again.
        settings.langPref.performClick();
        pick(6);
        assertTrue(controller.get().isFinishing());
        // The restart is taken from the application's queue; settle then lets the reload finish
        // before the rows are read.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Launcher.settle();
        assertTrue(holidayNames().contains("DE de_DE Erster Weihnachtstag"));
    }

    /**
     * Registers AlarmSounds as the media provider and gives the Dawn uri three bytes of content;
     * Dusk's uri gets none. Choosing Dusk, then Dawn, then OK must store Dawn and move the alarm
     * channel to a new id, keeping the old one under prefAlarmChannelIdLast. It must also copy
     * Dawn's bytes to reminderSound in the files directory.
     */
    @Test
    public void alarmSoundIsCopiedForTheAlarms() throws Exception {
        Robolectric.setupContentProvider(AlarmSounds.class, "media");
        // Dawn's row in AlarmSounds has _id 7 under this same base uri.
        Uri dawn = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(dawn, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        SettingFragment settings = fragment(open(SettingActivity.class).get());
        // The channel id before the change, compared with the id afterwards.
        long channel = settings.settingsStore.getAlarmChannelId();

        settings.alarmSoundPref.performClick();
        // Dusk's file is gone: it plays no preview
        pick(1);
        // Dawn, item 0, is the choice that is kept.
        pick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Dawn", settings.alarmSoundPref.getSummary());
        assertEquals("Dawn", settings.settingsStore.preferences.getString("prefAlarmSoundTitle", ""));
        assertEquals(channel, settings.settingsStore.preferences.getLong("prefAlarmChannelIdLast", -1));
        assertTrue(settings.settingsStore.getAlarmChannelId() != channel);
        // The copy has a fixed name in the app's files directory and must hold exactly Dawn's
        // bytes.
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reminderSound");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    /** The device's alarm sounds among the internal media: "Dawn", and "Dusk", whose file is gone. */
    public static class AlarmSounds extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection must not be null: it sizes both the cursor and each row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only paths beginning with /internal get rows, Dawn with _id 7 and Dusk with _id 8.
            // Any other path gives an empty cursor with the requested columns.
            for (String[] sound : uri.getPath().startsWith("/internal") ? new String[][]{{"7", "Dawn"}, {"8", "Dusk"}} : new String[0][]) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is filled by name: _id gives the id, title the title,
                    // a column starting with a double quote the base media uri, and any other
                    // column the lowercased title. For the projection {"_id", "title"}, the rows
                    // are {"7", "Dawn"} and {"8", "Dusk"}.
                    row[i] = projection[i].equals("_id") ? sound[0] : projection[i].equals("title") ? sound[1]
                            : projection[i].startsWith("\"") ? "content://media/internal/audio/media" : sound[1].toLowerCase();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are answered; type lookups and writes do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The help screen's e-mail item shares the app's store listing through a chooser. Its second
     * topic opens the detail screen at the repeatShift anchor of the bundled help page.
     */
    @Test
    public void helpTopicOpensTheHelpPageAtItsAnchor() {
        Activity help = entry(open(SettingActivity.class).get(), "prefHelp");
        assertEquals(HelpActivity.class, help.getClass());

        help.findViewById(R.id.itemEmail).performClick();
        // The chooser wraps the share intent, which is read back from EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dormevo.melnobex"));
        help.findViewById(R.id.second).performClick();
        Activity detail = Launcher.follow(help);

        assertEquals(HelpDetailActivity.class, detail.getClass());
        WebView page = detail.findViewById(R.id.webView);
        assertEquals("file:///android_asset/help.html#repeatShift", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * With the cursor after "Hello," in the body, the user-name chip inserts its placeholder
     * there. OK then saves the subject unchanged and the body with the placeholder.
     */
    @Test
    public void emailTemplateIsSavedWithAChipAtTheCursor() {
        Activity template = entry(open(SettingActivity.class).get(), "prefEmailMessage");
        EditText subject = template.findViewById(R.id.subjectInput);
        EditText body = template.findViewById(R.id.bodyInput);
        assertEquals("Shift schedule %Create_Month%", subject.getText().toString());

        body.requestFocus();
        // Focus and selection decide where the chip's placeholder lands; the saved body shows it
        // right after the comma.
        body.setSelection("Hello,".length());
        ((Chip) template.findViewById(R.id.item_user_name)).performClick();
        shadowOf(template).clickMenuItem(R.id.action_ok);

        assertTrue(template.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(template);
        assertEquals("Shift schedule %Create_Month%", prefs.getString("prefEmailTemplateSubject", ""));
        assertEquals("Hello,%User_Name%\n\nhere is my shift schedule.", prefs.getString("prefEmailTemplateBody", ""));
    }

    @Test
    public void backLeavesTheEmailTemplateScreen() {
        Activity template = entry(open(SettingActivity.class).get(), "prefEmailMessage");

        template.onBackPressed();

        assertTrue(template.isFinishing());
    }

    /**
     * The translation screen lists 12 contributors, and its button starts a chooser for a mail to
     * the support address with a fixed subject.
     */
    @Test
    public void translationEmailButtonWritesToSupport() {
        Activity translation = entry(open(SettingActivity.class).get(), "prefTranslator");
        RecyclerView contributors = translation.findViewById(R.id.contributionView);
        assertEquals(12, contributors.getAdapter().getItemCount());

        translation.findViewById(R.id.btnAvailable).performClick();

        // The mail is wrapped in a chooser, whose EXTRA_INTENT holds it.
        Intent chooser = shadowOf(translation).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@melnobex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Melnobex Shift Calendar - Help translate", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Builds the screen with an explicit intent and lets it settle. The controller is returned so
     * a test can drive the lifecycle or reach the activity.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Launcher.settle();
        return controller;
    }

    static SettingFragment fragment(SettingActivity activity) {
        // Null if the container holds no fragment.
        return (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Taps the setting's entry and opens the screen it starts. */
    static Activity entry(SettingActivity settings, String key) {
        // Null for an unknown key, and the click on the next line then throws.
        Preference preference = fragment(settings).findPreference(key);
        preference.performClick();
        // follow takes the started screen from the application's queue; the assert fails if the
        // preference started nothing.
        Activity screen = Launcher.follow(settings);
        assertTrue(screen != settings);
        return screen;
    }

    /** Taps the item at index in the list dialog in front. */
    static void pick(int index) {
        AlertDialog dialog = HolidayTest.latestDialog();
        // Clicks by position without a row view; the position and the id are both the index.
        dialog.getListView().performItemClick(null, index, index);
        // Lets the work the choice started, such as a download, finish before the caller asserts.
        Launcher.settle();
    }

    /** The keyValue of the PREFERENCE row named key, or null. */
    static String preferenceRow(String key) {
        Cursor cursor = DatabaseManager.instance.database.rawQuery(
                "select keyValue from PREFERENCE where keyName=?", new String[]{key});
        // Only the first row is read, and the cursor is closed either way.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** Country, language and name of every stored holiday. */
    static List<String> holidayNames() {
        List<String> names = new ArrayList<>();
        // Joins each holiday to its calendar by calendarUid, to prefix the name with the
        // calendar's country and language.
        Cursor cursor = DatabaseManager.instance.database.rawQuery("select master.country, master.language, detail.name"
                + " from HOLIDAY_MASTER master, HOLIDAY_DETAIL detail where detail.calendarUid=master.uid", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        return names;
    }

    static int syncRequests(Account account) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, SyncTest.AUTHORITY);
        // No status exists until a sync has been requested for this account and authority, and
        // that case counts as 0.
        return status == null ? 0 : status.syncRequests;
    }
}
