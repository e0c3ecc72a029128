package app.loader;

import com.dormevo.finance.bean.HolidayMaster;

/**
 * Receives the holiday calendar a HolidayLoader downloaded.
 */
public interface HolidayLoadListener {
    void onHolidayResult(HolidayMaster holiday);
}
