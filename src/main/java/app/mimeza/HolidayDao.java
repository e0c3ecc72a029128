/*
 * Wraps read access to the holiday tables: the constructor takes DAOs from the accessor according
 * to mode, the two find methods each return the first row matching their keys or null, and the
 * getters hand the preferences and DAOs to the holiday import. Mode 1 fills both the database
 * field (the master DAO) and dbHelper; any other mode fills only dbHelper and leaves database
 * null. findHolidayMaster reads through the database field, so it needs an instance built with
 * mode 1, while getHolidayMasterDao goes to the accessor and works in either mode.
 */
package app.mimeza;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;

import app.data.db.DatabaseAccessor;
import app.net.AppPreferences;
import app.data.db.ShiftDao;
import presenter.ShiftRepeatPresenter;

public class HolidayDao extends ShiftRepeatPresenter {
    public final ShiftDao dbHelper;

    public Object database;

    public HolidayDao(Context context, int mode) {
        // The presenter is always built with 2, whatever mode is passed.
        super(context, 2);
        switch (mode) {
            case 1:
                // The accessor is fetched once and used for both DAOs so master and detail come
                // from the same source.
                DatabaseAccessor databaseAccessors = (DatabaseAccessor) this.accessor;
                this.database = databaseAccessors.getHolidayMasterDao();
                this.dbHelper = databaseAccessors.getHolidayDetailDao();

                break;
            default:
                this.dbHelper = ((DatabaseAccessor) this.accessor).getHolidayDetailDao();
                break;
        }
    }

    // -------------------------------------------------------------------------
    // holiday detail
    // -------------------------------------------------------------------------

    public HolidayDetailSync findHolidayDetail(String calendarUid, String startDate) {
        // Queries through the detail DAO's database, which every mode sets.
        SQLiteDatabase database = (SQLiteDatabase) this.dbHelper.database;
        String[] strings = ShiftDao.holidayDetailColumns;
        // A null uid or date is bound as the text "null" because String.valueOf takes the Object
        // overload for a String argument.
        String[] selectionArgs = new String[] {String.valueOf(calendarUid), String.valueOf(startDate)};
        Cursor cursorQuery = database.query(false, "HOLIDAY_DETAIL", strings, "calendarUid= ? and startDate=?", selectionArgs, null, null, null, null);
        // Only the first matching row is turned into a bean; an empty result gives null.
        HolidayDetailSync holidayDetail = cursorQuery.moveToFirst() ? ShiftDao.cursorToHolidayDetail(cursorQuery) : null;
        cursorQuery.close();
        return holidayDetail;
    }

    // -------------------------------------------------------------------------
    // holiday master
    // -------------------------------------------------------------------------

    public HolidayMasterSync findHolidayMaster(int year, String country, String language) {
        // Casts the database field, which only mode 1 sets.
        SQLiteDatabase database = ((ShiftDao) this.database).database;
        String[] strings = ShiftDao.holidayMasterColumns;

        StringBuilder sb = new StringBuilder();
        // The int year is appended as digits rather than bound as an argument, so 12 gives
        // "year=12"; country and language stay as bound arguments.
        sb.append("country=? and language=? and year=");
        sb.append(year);
        String[] selectionArgs = new String[] {String.valueOf(country), String.valueOf(language)};

        Cursor cursorQuery = database.query(false, "HOLIDAY_MASTER", strings, sb.toString(), selectionArgs, null, null, null, null);
        HolidayMasterSync holidayMaster = cursorQuery.moveToFirst() ? ShiftDao.cursorToHolidayMaster(cursorQuery) : null;
        cursorQuery.close();
        return holidayMaster;
    }

    /**
     * The preferences, as the holiday import reads them.
     */
    public final AppPreferences getPreferenceStore() {
        return this.preferences;
    }

    /**
     * The accessor's HOLIDAY_MASTER DAO, which the holiday import writes the master with.
     */
    public final ShiftDao getHolidayMasterDao() {
        // Reads from the accessor, not the database field, so this getter does not depend on the
        // mode.
        return this.accessor.getHolidayMasterDao();
    }

    /**
     * dbHelper, the HOLIDAY_DETAIL DAO, which the holiday import writes the details with.
     */
    public final ShiftDao getHolidayDetailDao() {
        return this.dbHelper;
    }
}
