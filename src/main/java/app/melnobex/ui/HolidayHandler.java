/*
 * Connects a HolidayListFragment to its stores for loading and changing holiday details. The mode
 * given at construction decides what onResult does with an incoming detail: mode 1 stamps it with
 * an adjusted timestamp and saves it directly, and every other mode runs a sync task in a
 * transaction. fetchData fills the fragment's details list and showResult pushes it to the list
 * view, so fetchData must run first. Every write path ends by reloading the fragment's holidays.
 */
package app.melnobex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.loader.HolidayLoadListener;
import app.data.db.DatabaseAccessor;
import app.dialog.ResultCallback;
import app.holiday.MultiTask;
import app.net.AppPreferences;
import app.mimeza.HolidayDao;
import app.mimeza.HolidaySyncTask;
import app.melnobex.sync.MelnobexTask;
import app.task.Task;
import app.util.AppUtils;

import com.dormevo.finance.bean.HolidayDetail;
import com.dormevo.finance.bean.HolidayMaster;
import com.dormevo.melnobex.R;
import com.dormevo.sync.bean.HolidayDetailSync;

import java.util.ArrayList;
import java.util.List;

public final class HolidayHandler implements Task, ResultCallback, HolidayLoadListener {

    public final HolidayListFragment owner;

    public final int mode;

    public HolidayHandler(HolidayListFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public void onHolidayResult(HolidayMaster master) {
        // A master with an empty or null name is ignored: nothing is written, no toast is shown
        // and the list is not reloaded.
        if (!TextUtils.isEmpty(master.getName())) {
            HolidayListFragment listFragment = this.owner;
            HolidayDao repository = listFragment.remoteStore;
            List<HolidayDetail> details = master.getHolidayDetailList();

            Runnable runnable = new MelnobexTask(repository, master, details);
            repository.accessor.runInTransaction(runnable);

            // Duration 1 is Toast.LENGTH_LONG. The reload runs after the transaction call, so the
            // list is read after the write.
            Toast.makeText(listFragment.activity, R.string.msgAddSuccess, 1).show();
            listFragment.loadHolidays();
        }
    }

    @Override
    public void onResult(Object arg) {
        switch (mode) {
            default:
                HolidayDetailSync sync = (HolidayDetailSync) arg;
                HolidayListFragment fragment = this.owner;
                HolidayDao repository = fragment.localStore;

                // Mode 2 is the detail dialog's delete button: op 1 deletes the detail by uid.
                Runnable runnable = new HolidaySyncTask(repository, sync, mode == 2 ? 1 : 0);
                repository.accessor.runInTransaction(runnable);

                // Refresh the holiday list after synchronization.
                fragment.loadHolidays();
                return;
            case 1:
                sync = (HolidayDetailSync) arg;
                fragment = this.owner;
                repository = fragment.localStore;

                // getClass throws NullPointerException when the accessor is null, so the save
                // below never runs without one.
                repository.accessor.getClass();

                // Retrieve the store time and elapsed time from settings.
                AppPreferences settingsStore = repository.preferences;
                long storeTime = settingsStore.getSyncTime();
                long elapsedTime = settingsStore.getElapsedTime();
                // The update version combines the stored sync time with the stored elapsed time.
                // It is set on the detail before save so the saved row carries it.
                long adjustedTime = AppUtils.adjustedTimestamp(storeTime, elapsedTime);

                sync.setUpdateVersion(adjustedTime);
                repository.dbHelper.save(sync);
                // Refresh the holiday list after synchronization.
                fragment.loadHolidays();
        }
    }

    @Override
    public void showResult() {
        HolidayListFragment fragment = this.owner;
        HolidayListFragment fragment2 = this.owner;

        // Empty details make the title view visible; one or more details hide it.
        int visibility = !fragment.details.isEmpty() ? View.GONE : View.VISIBLE;

        // Update the visibility of the title view based on whether there are details.
        fragment2.titleView.setVisibility(visibility);

        // The adapter is created once, with the fragment as item-click listener. Later calls only
        // swap in the new list and notify, so the listener is not set again.
        if (fragment.adapter != null) {
            fragment.adapter.items = fragment.details;
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter = new ScheduleListAdapter(fragment, fragment.activity, fragment.details);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.listView.setOnItemClickListener(fragment);
        }
    }

    @Override
    public void fetchData() {
        HolidayListFragment listFragment = this.owner;
        HolidayDao repository = listFragment.localStore;
        String uid = listFragment.masterSync.getUid();

        DatabaseAccessor accessor = repository.accessor;
        MultiTask task = new MultiTask(repository, uid, 14, false);
        accessor.getClass();
        task.execute();

        // repository.database is read only after task.execute() has been called. It is cast to
        // ArrayList, so any other value there throws ClassCastException.
        listFragment.details = (ArrayList) repository.database;
    }
}
