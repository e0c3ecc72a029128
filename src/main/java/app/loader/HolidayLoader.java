package app.loader;

import android.content.Context;

import app.common.AppHelper;
import app.holiday.MultiTask;
import app.task.Task;

import com.dormevo.finance.bean.HolidayMaster;
import com.dormevo.melnobex.service.ShiftApiClient;
import com.dormevo.product.bean.ApiResponse;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Downloads the holidays of one year, country and language from the holiday service. fetchData
 * runs off the UI thread; showResult hands a downloaded calendar to the listener. When the
 * calendar is already stored (hasLocalData) nothing is downloaded and the listener is not called.
 */
public final class HolidayLoader implements Task {

    public final Context context;
    public final HolidayMaster master;
    public final boolean hasLocalData;
    public HolidayLoadListener listener;
    public HolidayMaster holiday;

    public HolidayLoader(Context context, HolidayMaster master, boolean hasLocalData) {
        this.context = context;
        this.master = master;
        this.hasLocalData = hasLocalData;
    }

    @Override
    public void fetchData() {
        if (hasLocalData) {
            return;
        }
        Gson gson = new Gson();
        try {
            // The request carries country, language and year; the reply is the whole calendar.
            ApiResponse response = new ShiftApiClient(context).request(2, 500L,
                    new MultiTask(gson, gson.toJson(master), 21, false));
            if ("1".equals(response.getStatus())) {
                holiday = (HolidayMaster) response.getData();
            }
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public void showResult() {
        if (holiday != null) {
            listener.onHolidayResult(holiday);
        }
    }
}
