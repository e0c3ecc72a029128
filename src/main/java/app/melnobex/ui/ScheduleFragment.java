package app.melnobex.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import app.common.AppHelper;
import app.format.FormatUtils;
import app.task.TaskRunner;
import app.util.AppUtils;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.service.ShiftApiClient;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Shows one month of shared shifts for every account and can share the schedule as an image.
 */
public class ScheduleFragment extends ReportBaseFragment {

    /**
     * Holds email -> (shift date -> list of ShiftSchedule), rebuilt on each successful load.
     */
    public HashMap shiftsByAccount;

    public FrameLayout scheduleContainer;

    /**
     * Parallel to accountEmails: the same index refers to the same account.
     */
    public ArrayList accountNames;
    public ArrayList accountEmails;

    public ShiftApiClient service;

    /**
     * Set by ScheduleLoader to the first and last day of the month in currentMonth.
     */
    public String startDate;
    public String endDate;
    /**
     * A full yyyy-MM-dd day; only its year and month decide which month is loaded.
     */
    public String currentMonth;

    public boolean premium;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        this.premium = FormatUtils.isPremium(this.activity);

        // service for sync data
        this.service = new ShiftApiClient(this.activity);

        // Start from the current date
        String date = AppHelper.currentDate();
        // The load started below reads currentMonth, so it must be set first.
        this.currentMonth = date;

        // Format the title from the date and set it as the activity title
        String title = FormatUtils.formatDate(date, AppUtils.lookupDisplayName(this.resources, settings.getDateFormat()));
        this.activity.setTitle(title);

        TaskRunner taskRunner = new TaskRunner(new ScheduleLoader(this, 1), this.activity, 0);
        taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is inflated before calling super.
        menuInflater.inflate(R.menu.menu_schedule, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_schedule, viewGroup, false);
        // Container for the schedule within the inflated view
        this.scheduleContainer = inflate.findViewById(R.id.scheduleContainer);
        return inflate;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuSharePhoto) {

            // Create a Bitmap from the schedule container's drawing cache
            scheduleContainer.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(scheduleContainer.getDrawingCache());
            scheduleContainer.setDrawingCacheEnabled(false);

            // Prepare the image file path and save the Bitmap to the file
            String path = this.activity.getCacheDir().getPath() + "/" + FormatUtils.toFileName(startDate) + "_schedule.jpg";
            try {
                AppHelper.saveBitmap(bitmap, path);
                String appName = getString(R.string.appName);
                // concat playtore app download link
                String text = String.format(
                        resources.getString(R.string.shiftShareSchedule),
                        resources.getString(R.string.appName).toUpperCase()
                ).concat("\nhttps://play.google.com/store/apps/details?id=com.dormevo.melnobex");

                // Configure the intent to share the image and text
                File file = new File(path);
                // The authority must match a FileProvider declared in the manifest whose paths
                // include the cache directory.
                Uri uri = FileProvider.getUriForFile(this.activity, "com.dormevo.melnobex.provider", file);
                AppUtils.shareImage(this.activity, appName, text, uri);

            } catch (IOException e) {
                AppHelper.logError(e);
            }
            // The item counts as handled even when saving or sharing fails.
            return true;
        }

        if (menuItem.getItemId() == R.id.menu_prev) {

            String currentMonth = this.currentMonth;
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                // If parsing fails, the calendar keeps the current time, so currentMonth becomes
                // today.
                calendar.setTime(formatter.parse(currentMonth));
                // Calendar clamps the day: the 31st minus one month into a 30-day month becomes
                // the 30th.
                calendar.add(Calendar.MONTH, -1);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String newMonth = formatter.format(calendar.getTime());
            this.currentMonth = newMonth;

            // Update the activity title to reflect the new current month
            String title = FormatUtils.formatDate(this.currentMonth, AppUtils.lookupDisplayName(this.resources, settings.getDateFormat()));
            this.activity.setTitle(title);

            // Restart the ScheduleLoader to fetch and display the data for the new month
            TaskRunner taskRunner = new TaskRunner(new ScheduleLoader(this, 1), this.activity, 0);
            taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else if (menuItem.getItemId() == R.id.menu_next) {
            // Adding the next Month to current month
            String newMonth = AppUtils.addOneMonth(this.currentMonth);
            this.currentMonth = newMonth;

            // Update the activity title to reflect the new current month
            String title = FormatUtils.formatDate(newMonth, AppUtils.lookupDisplayName(this.resources, settings.getDateFormat()));
            this.activity.setTitle(title);

            // Restart the ScheduleLoader to fetch and display the data for the new month
            TaskRunner taskRunner = new TaskRunner(new ScheduleLoader(this, 1), this.activity, 0);
            taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        // Prev and next still fall through to the default handling, not returning true.
        return super.onOptionsItemSelected(menuItem);
    }

}
