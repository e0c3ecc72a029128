package app.mimeza;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;

import app.data.db.DatabaseAccessor;
import db.ShiftDbAdapter;
import presenter.ShiftRepeatPresenter;

public final class HolidayDao extends ShiftRepeatPresenter {
    public final ShiftDbAdapter dbHelper;

    public Object database;

    public HolidayDao(Context context, int mode) {
        // The superclass always gets 2, whatever mode is passed.
        super(context, 2);
        switch (mode) {
            // Only mode 1 sets database, so findHolidayMaster needs an instance built with mode 1;
            // other modes leave it null.
            case 1:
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
        SQLiteDatabase database = (SQLiteDatabase) this.dbHelper.database;
        String[] strings = ShiftDbAdapter.holidayDetailColumns;
        // String.valueOf turns a null argument into the text "null", which is then matched
        // literally.
        String[] selectionArgs = new String[] {String.valueOf(calendarUid), String.valueOf(startDate)};
        Cursor cursorQuery = database.query(false, "HOLIDAY_DETAIL", strings, "calendarUid= ? and startDate=?", selectionArgs, null, null, null, null);
        // Only the first matching row is read; no match returns null.
        HolidayDetailSync holidayDetail = cursorQuery.moveToFirst() ? ShiftDbAdapter.cursorToHolidayDetail(cursorQuery) : null;
        cursorQuery.close();
        return holidayDetail;
    }

    // -------------------------------------------------------------------------
    // holiday master
    // -------------------------------------------------------------------------

    public HolidayMasterSync findHolidayMaster(int year, String country, String language) {
        SQLiteDatabase database = (SQLiteDatabase) ((ShiftDbAdapter) this.database).database;
        String[] strings = ShiftDbAdapter.holidayMasterColumns;

        StringBuilder sb = new StringBuilder();
        // year is an int written into the SQL text, while country and language are bound as
        // arguments.
        sb.append("country=? and language=? and year=");
        sb.append(year);
        String[] selectionArgs = new String[] {String.valueOf(country), String.valueOf(language)};

        Cursor cursorQuery = database.query(false, "HOLIDAY_MASTER", strings, sb.toString(), selectionArgs, null, null, null, null);
        // Returns the first matching row only, or null when none matches.
        HolidayMasterSync holidayMaster = cursorQuery.moveToFirst() ? ShiftDbAdapter.cursorToHolidayMaster(cursorQuery) : null;
        cursorQuery.close();
        return holidayMaster;
    }
}
