/*
 * Shows the holidays of one year in a pager page, the year being the current year shifted by the
 * page position, for the country and language from CountryHelper. onResume looks up the matching
 * holiday master in remoteStore and, when one exists, starts a background HolidayHandler. The menu
 * lets the user add a holiday entry, creating the master first when none was found, or start a
 * HolidayLoader for that year. Tapping a row opens HolidayDetailDialog on the entry at that index
 * of details, with HolidayHandler callbacks told apart only by their integer codes.
 */
package app.melnobex.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppHelper;
import app.data.db.ShiftDao;
import app.holiday.MultiTask;
import app.holiday.dialog.HolidayDetailDialog;
import app.loader.HolidayLoader;
import app.mimeza.HolidayDao;
import app.task.BackgroundTask;
import app.util.AppUtils;
import com.dormevo.finance.bean.HolidayMaster;
import com.dormevo.melnobex.HolidayActivity;
import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HolidayListFragment extends PagePositionFragment implements AdapterView.OnItemClickListener {

  /**
   * Built in onActivityCreated with arguments 0 and 1; only remoteStore is read in this class.
   */
  public HolidayDao localStore;
  public HolidayDao remoteStore;

  public HolidayActivity activity;
  /**
   * Read by row index in onItemClick, so its order must match the rows the adapter shows.
   */
  public ArrayList details;
  public ScheduleListAdapter adapter;
  public ListView listView;
  public TextView titleView;
  /**
   * Null until loadHolidays finds a master for the page's year; the add action creates and stores
   * one while it is still null.
   */
  public HolidayMasterSync masterSync;
  /**
   * Locale date pattern; ScheduleListAdapter appends a space and E to it when formatting each
   * row's start date.
   */
  public String suffix;

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    this.localStore = new HolidayDao(activity, 0);
    this.remoteStore = new HolidayDao(activity, 1);
    this.suffix = AppUtils.getDatePattern(resources, LocaleHelper.current());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.activity = (HolidayActivity) getActivity();
    this.setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(2131623942, menu);
    // Pages before the current year hide the item handled by the second menu case, so the loader
    // is offered only for the current and later years.
    if (this.position < 0) {
      menu.findItem(2131296737).setVisible(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(2131492978, container, false);
    this.listView = (ListView) v.findViewById(2131296689);
    this.titleView = (TextView) v.findViewById(2131296537);

    TextView yearView = (TextView) v.findViewById(2131296679);
    Calendar calendar = Calendar.getInstance();
    // Position is a year offset: 0 shows the current year, -1 the previous one, 2 the year two
    // ahead.
    calendar.add(Calendar.YEAR, this.position);
    yearView.setText("" + calendar.get(Calendar.YEAR));
    return v;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    HolidayDetailSync detail = (HolidayDetailSync) details.get(position);
    HolidayDetailDialog dialog = new HolidayDetailDialog(activity, detail);
    // Code 1 goes with the confirm action and 2 with the secondary one; the number is all that
    // tells the two handlers apart here.
    dialog.confirmListener = new HolidayHandler(this, 1);
    dialog.secondaryListener = new HolidayHandler(this, 2);
    dialog.open();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case 2131296733:
        // With no master for this year yet, one is created so the new entry has a calendar uid to
        // belong to.
        if (masterSync == null) {
          masterSync = new HolidayMasterSync();
          masterSync.setCountry(CountryHelper.getCountry());
          masterSync.setLanguage(AppHelper.toLocaleCode(CountryHelper.getLanguage()));

          HolidayMasterSync holidayMasterSync = masterSync;
          int row2 = this.position;
          Calendar instance = Calendar.getInstance();
          instance.add(Calendar.YEAR, row2);
          holidayMasterSync.setYear(instance.get(Calendar.YEAR));

          // Name joins country, language code and year with underscores, e.g. country DE, code de
          // and year Y give DE_de_Y.
          masterSync.setName(masterSync.getCountry() + "_" + masterSync.getLanguage() + "_" + masterSync.getYear());

          HolidayDao repository = remoteStore;
          HolidayMasterSync holidayMasterSync2 = masterSync;
          repository.accessor.runInTransaction(new MultiTask(repository, holidayMasterSync2, 15, false));
        }

        HolidayDetailSync newDetail = new HolidayDetailSync();
        newDetail.setCalendarUid(masterSync.getUid());
        int row3 = this.position;
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, row3);
        // Start date defaults to today's month and day in the page's year, formatted with
        // Locale.US so the digits stay ASCII whatever the device locale.
        newDetail.setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.getTime()));
        HolidayDetailDialog detailDialog = new HolidayDetailDialog(activity, newDetail);
        detailDialog.confirmListener = new HolidayHandler(this, 3);
        detailDialog.open();
        break;

      case 2131296737:
        HolidayMaster master = new HolidayMaster();
        master.setCountry(CountryHelper.getCountry());
        master.setLanguage(AppHelper.toLocaleCode(CountryHelper.getLanguage()));
        int row4 = this.position;
        Calendar yearCalendar = Calendar.getInstance();
        yearCalendar.add(Calendar.YEAR, row4);
        master.setYear(yearCalendar.get(Calendar.YEAR));

        HolidayDao dao = this.remoteStore;
        String string = master.getCountry();
        String string2 = master.getLanguage();
        // exists is true when findHolidayUid returns a non-empty uid for this year, country and
        // language; HolidayLoader receives it as a flag.
        boolean exists = !TextUtils.isEmpty(((ShiftDao) dao.database).findHolidayUid(master.getYear(), string, string2));
        HolidayLoader dialog = new HolidayLoader(this.activity, master, exists);
        new BackgroundTask(dialog, this.activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        dialog.listener = new HolidayHandler(this, 4);
        break;

      default:
        return false;
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    this.loadHolidays();
  }

  public void loadHolidays() {
    HolidayDao dao = this.remoteStore;
    String string = CountryHelper.getCountry();
    String string4 = AppHelper.toLocaleCode(CountryHelper.getLanguage());
    int row = this.position;
    Calendar instance = Calendar.getInstance();
    instance.add(Calendar.YEAR, row);
    // A null result starts no load and leaves masterSync null, which later makes the add action
    // create a new master.
    this.masterSync = dao.findHolidayMaster(instance.get(Calendar.YEAR), string, string4);

    if (this.masterSync != null) {
      HolidayHandler handler = new HolidayHandler(this, 0);
      new BackgroundTask(handler, this.activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
  }
}
