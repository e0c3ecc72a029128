/*
 * Runs one holiday-detail write from a queue of sync operations, choosing insert or delete by op.
 * Both paths take a timestamp from the dao's preferences, built by AppUtils.adjustedTimestamp from
 * the stored sync time and elapsed time, and pass it to the detail DAO.
 */
package app.mimeza;

import com.dormevo.sync.bean.HolidayDetailSync;

import app.data.db.SyncOperation;
import app.net.AppPreferences;
import app.util.AppUtils;

public final class HolidaySyncTask implements SyncOperation {
    public final HolidayDao dao;
    public final HolidayDetailSync sync;
    // 0 inserts the detail, any other value deletes it.
    public final int op;

    public HolidaySyncTask(HolidayDao holidayDao, HolidayDetailSync sync, int op) {
        this.op = op;
        this.dao = holidayDao;
        this.sync = sync;
    }

    @Override
    public final void execute() {
        switch (this.op) {
            case 0: {
                HolidayDao holidayDao = this.dao;
                // The insert path stamps the bean itself with the current account id and update
                // version before handing it on.
                long accountId = ((AppPreferences) holidayDao.preferences).getAccountId();
                HolidayDetailSync sync = this.sync;
                sync.setAccountId(accountId);
                sync.setUpdateVersion(AppUtils.adjustedTimestamp(((AppPreferences) holidayDao.preferences).getSyncTime(), ((AppPreferences) holidayDao.preferences).getElapsedTime()));
                holidayDao.dbHelper.insertHolidayDetail(sync);
                return;
            }
            default: {
                HolidayDao holidayDao = this.dao;
                // The delete path leaves the bean untouched and passes only its uid and the
                // timestamp.
                long adjustedTimestamp = AppUtils.adjustedTimestamp(((AppPreferences) holidayDao.preferences).getSyncTime(), ((AppPreferences) holidayDao.preferences).getElapsedTime());
                holidayDao.dbHelper.deleteByUid("HOLIDAY_DETAIL", this.sync.getUid(), adjustedTimestamp);
                return;
            }
        }
    }
}
