/*
 * Lists shift patterns or shift settings depending on the type passed at construction: type 1
 * takes the setting DAO, any other type the pattern DAO. list reads SHIFT_PATTERN ordered by name
 * when type is 0 and SHIFT_SETTING ordered by sequence otherwise, so types 0 and 1 pair each table
 * with its own DAO. The four other list methods call list and return a newly built list each time.
 */
package app.mimeza;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import data.DbHelper;
import app.data.db.DatabaseAccessor;
import app.data.db.ShiftDao;
import presenter.ShiftRepeatPresenter;

public final class ShiftSettingDao extends ShiftRepeatPresenter {

    /**
     * The database helper.
     */
    public final DbHelper dbHelper;
    // 0 works on shift patterns, 1 on shift settings.
    public final int type;

    public ShiftSettingDao(Context context, int objType) {
        super(context, 2);

        // Stored so list can choose its table on every call.
        this.type = objType;
        switch (objType) {
            case 1:
                this.dbHelper = ((DatabaseAccessor) this.accessor).getSettingDao();
                break;
            default:
                this.dbHelper = ((DatabaseAccessor) this.accessor).getPatternDao();
                break;

        }
    }

    public final List list() {
        switch (this.type) {
            case 0: {
                DbHelper dbHelper = this.dbHelper;
                ArrayList shiftList = new ArrayList();
                SQLiteDatabase database = (SQLiteDatabase) dbHelper.database;
                String[] columns = ShiftDao.shiftPatternColumns;
                // The full table with no filter, ordered by the name column.
                Cursor cursor = database.query(false, "SHIFT_PATTERN", columns, null, null, null, null, "name", null);
                if (cursor.moveToFirst()) {
                    do {
                        shiftList.add(ShiftDao.cursorToShiftPattern(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // An empty table gives an empty list, not null.
                return shiftList;
            }
            default: {
                DbHelper dbHelper = this.dbHelper;
                ArrayList shiftList = new ArrayList();
                SQLiteDatabase database = (SQLiteDatabase) dbHelper.database;
                String[] strings = ShiftDao.shiftSettingColumns;
                // The full table ordered by the sequence column, the order the settings are shown
                // in.
                Cursor cursorQuery = database.query(false, "SHIFT_SETTING", strings, null, null, null, null, "sequence", null);
                if (cursorQuery.moveToFirst()) {
                    do {
                        shiftList.add(ShiftDao.cursorToShiftSetting(cursorQuery));
                    } while (cursorQuery.moveToNext());
                }
                cursorQuery.close();
                return shiftList;
            }
        }
    }

    /**
     * The same as list.
     */
    public final List load() {
        return list();
    }

    /**
     * The same as list.
     */
    public final List getList() {
        return list();
    }

    /**
     * The same as list.
     */
    public final List findAll() {
        return list();
    }

    /**
     * The same as list.
     */
    public final List getShiftSettings() {
        return list();
    }
}
