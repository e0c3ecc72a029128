/*
 * Performs one SHIFT_SETTING write as a SyncOperation, picked by the mode fixed at construction.
 * Mode 0 stamps the setting with the account id and an update version from the owner's
 * preferences, numbers it one past the table's highest sequence and hands it to
 * insertShiftSetting; any other mode hands its uid and a fresh update version to markRowDeleted.
 */
package app.mimeza;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.melnobex.bean.ShiftSetting;

import app.data.db.ShiftDao;
import app.data.db.SyncOperation;
import app.net.AppPreferences;
import app.util.AppUtils;

public final class ShiftSettingWriter implements SyncOperation {
    public final int mode;
    public final ShiftSettingDao owner;
    public final ShiftSetting setting;

    public ShiftSettingWriter(ShiftSettingDao dao, ShiftSetting setting, int mode) {
        this.mode = mode;
        this.owner = dao;
        this.setting = setting;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                ShiftSettingDao dao = owner;
                long accountId = ((AppPreferences) dao.appPreferences).getAccountId();
                ShiftSetting setting = this.setting;
                // The setting passed in is changed in place, so after execute the caller's object
                // carries the account id, update version and sequence.
                setting.setAccountId(accountId);
                setting.setUpdateVersion(AppUtils.adjustedTimestamp(
                        ((AppPreferences) dao.appPreferences).getSyncTime(),
                        ((AppPreferences) dao.appPreferences).getElapsedTime()));
                Cursor cursor = ((SQLiteDatabase) ((ShiftDao) dao.dbHelper).database).
                        rawQuery("select max(sequence) from SHIFT_SETTING",
                                null);
                int sequence = 0;
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                }
                cursor.close();
                // The max query returns one row even for an empty table, and the new sequence is
                // one past it, so a highest stored sequence of 7 gives 8.
                int nextSequence = sequence + 1;
                setting.setSequence(nextSequence);
                ((ShiftDao) dao.dbHelper).insertShiftSetting(setting);
                return;
            }
            default: {
                ShiftSettingDao dao = owner;
                long updateVersion = AppUtils.adjustedTimestamp(
                        ((AppPreferences) dao.appPreferences).getSyncTime(),
                        ((AppPreferences) dao.appPreferences).getElapsedTime());
                ((ShiftDao) dao.dbHelper).markRowDeleted("SHIFT_SETTING", this.setting.getUid(), updateVersion);
                return;
            }
        }
    }
}
