/*
 * Runs one write of a shift calendar entry from a sync queue, choosing store or delete by op. Both
 * paths stamp the entry with an update version from AppUtils.adjustedTimestamp over the
 * preferences' sync time and elapsed time, then call the calendar DAO reached through
 * dao.dbHelper.
 */
package app.mimeza;

import com.dormevo.melnobex.bean.ShiftCalendar;

import app.data.db.SyncOperation;
import app.net.AppPreferences;
import app.util.AppUtils;

public final class ShiftCalendarSyncTask implements SyncOperation {
    public final ShiftCalendar calendar;
    public final ShiftDao dao;
    // 0 stores the calendar entry, any other value deletes it.
    public final int op;

    public ShiftCalendarSyncTask(ShiftDao shiftDao, ShiftCalendar shiftCalendar, int op) {
        this.op = op;
        this.dao = shiftDao;
        this.calendar = shiftCalendar;
    }

    @Override
    public final void execute() {
        switch (this.op) {
            case 0: {
                ShiftDao shiftDao = this.dao;
                // Only the store path sets the account id; the delete path changes only the update
                // version.
                long accountId = ((AppPreferences) shiftDao.preferences).getAccountId();
                ShiftCalendar shiftCalendar = this.calendar;
                shiftCalendar.setAccountId(accountId);
                // The store path deletes the entry before inserting it, so the write replaces
                // whatever row deleteShiftCalendar matches instead of adding beside it.
                shiftCalendar.setUpdateVersion(AppUtils.adjustedTimestamp(((AppPreferences) shiftDao.preferences).getSyncTime(), ((AppPreferences) shiftDao.preferences).getElapsedTime()));
                ((app.data.db.ShiftDao) shiftDao.dbHelper).deleteShiftCalendar(shiftCalendar);
                ((app.data.db.ShiftDao) shiftDao.dbHelper).insertShiftCalendar(shiftCalendar);
                return;
            }
            default: {
                ShiftDao shiftDao = this.dao;
                long adjustedTimestamp = AppUtils.adjustedTimestamp(((AppPreferences) shiftDao.preferences).getSyncTime(), ((AppPreferences) shiftDao.preferences).getElapsedTime());
                ShiftCalendar shiftCalendar = this.calendar;
                // The version is set on the bean before the delete so the DAO receives it with the
                // entry.
                shiftCalendar.setUpdateVersion(adjustedTimestamp);
                ((app.data.db.ShiftDao) shiftDao.dbHelper).deleteShiftCalendar(shiftCalendar);
                return;
            }
        }
    }
}
