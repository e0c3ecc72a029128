/*
 * Runs one shift pattern write from a sync queue: op 0 stamps the pattern with account id and
 * update version and inserts it, any other op deletes SHIFT_PATTERN by uid with the same adjusted
 * timestamp. The write goes through the ShiftSettingDao's dbHelper, which holds the pattern DAO
 * when that dao was built with a type other than 1.
 */
package app.mimeza;

import com.dormevo.melnobex.bean.ShiftPattern;

import app.data.db.ShiftDao;
import app.data.db.SyncOperation;
import app.net.AppPreferences;
import app.util.AppUtils;

public final class ShiftPatternSyncTask implements SyncOperation {

    public final ShiftPattern pattern;
    public final ShiftSettingDao dao;
    // 0 inserts the pattern, any other value deletes it.
    public final int op;

    public ShiftPatternSyncTask(ShiftSettingDao shiftSettingDao, ShiftPattern shiftPattern, int op) {
        this.op = op;
        this.dao = shiftSettingDao;
        this.pattern = shiftPattern;
    }

    @Override
    public final void execute() {
        switch (this.op) {
            case 0: {
                ShiftSettingDao shiftSettingDao = this.dao;
                // Account id and version are written onto the pattern bean itself before the
                // insert.
                long accountId = ((AppPreferences) shiftSettingDao.preferences).getAccountId();
                ShiftPattern shiftPattern = this.pattern;
                shiftPattern.setAccountId(accountId);
                // The version is AppUtils.adjustedTimestamp over the stored sync time and elapsed
                // time.
                shiftPattern.setUpdateVersion(AppUtils.adjustedTimestamp(((AppPreferences) shiftSettingDao.preferences).getSyncTime(), ((AppPreferences) shiftSettingDao.preferences).getElapsedTime()));
                ((ShiftDao) shiftSettingDao.dbHelper).insertShiftPattern(shiftPattern);
                return;
            }
            default: {
                ShiftSettingDao shiftSettingDao = this.dao;
                // The delete path only reads the uid from the pattern and does not modify the
                // bean.
                long adjustedTimestamp = AppUtils.adjustedTimestamp(((AppPreferences) shiftSettingDao.preferences).getSyncTime(), ((AppPreferences) shiftSettingDao.preferences).getElapsedTime());
                ((ShiftDao) shiftSettingDao.dbHelper).deleteByUid("SHIFT_PATTERN", this.pattern.getUid(), adjustedTimestamp);
                return;
            }
        }
    }
}
