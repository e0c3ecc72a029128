/*
 * Maps shift, holiday and preference beans to and from SQLite rows for the sync code. The static
 * cursorTo methods read a row by column position, so a query must select the matching column array
 * in its declared order before a cursor is handed to them. Insert methods copy every bean field
 * into ContentValues and fill in a missing uid on the bean itself, while update methods rewrite a
 * row found by its uid. Every database call goes through the db handle passed to the constructor
 * and kept by DbHelper, cast to SQLiteDatabase at each use. The unprefixed methods near the end
 * forward to the named ones.
 */
package app.data.db;

import data.DbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.melnobex.bean.Preference;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;

public final class ShiftDao extends DbHelper {

    /**
     * Column order here fixes the indices read in cursorToHolidayDetail: index 0 is calendarUid
     * and index 5 is uid.
     */
    public static final String[] holidayDetailColumns = {"calendarUid", "startDate", "name",
            "updateVersion", "accountId", "uid"};

    /**
     * Order matches cursorToHolidayMaster, where index 3 (year) is read as an int and index 6 is
     * uid.
     */
    public static final String[] holidayMasterColumns = {"name", "language", "country", "year",
            "updateVersion", "accountId", "uid"};

    public static final String[] typeImageColumns = {"type", "image", "updateVersion", "accountId",
            "uid"};

    /**
     * Lists the PREFERENCE columns in the order of the keys insertPreference writes, ending with
     * uid.
     */
    public static final String[] preferenceColumns = {"keyName", "keyValue", "type",
            "updateVersion", "accountId", "uid"};

    public static final String[] alarmColumns = {"alarmTime", "active", "beforeFlag",
            "updateVersion", "accountId", "uid"};

    /**
     * Order matches cursorToShiftCalendar: scheduleId at index 0, the float wage and allowance at
     * 5 and 6, and uid at 10.
     */
    public static final String[] shiftCalendarColumns = {"scheduleId", "shiftUid", "shiftDate",
            "overTime", "timeOff", "wage", "allowance", "note", "updateVersion", "accountId",
            "uid"};

    /**
     * Order matches cursorToShiftPattern; shiftUids at index 1 is stored and read back as a single
     * string.
     */
    public static final String[] shiftPatternColumns = {"name", "shiftUids", "updateVersion",
            "accountId", "uid"};

    /**
     * Order matches cursorToShiftSetting: color at index 3 is read as an int, wage at 6 as a
     * float, and uid at 11.
     */
    public static final String[] shiftSettingColumns = {"alarmUid", "name", "shortName", "color",
            "startTime", "endTime", "wage", "sequence", "alarmMinuteBefore", "updateVersion",
            "accountId", "uid"};

    // The arrays above under the names the sync code uses.
    public static final String[] CALENDAR_COLUMNS = shiftCalendarColumns;
    /**
     * These aliases point at the same array objects, so reordering an original array also reorders
     * the alias and moves every index the mappers read.
     */
    public static final String[] SETTING_COLUMNS = shiftSettingColumns;
    public static final String[] PATTERN_COLUMNS = shiftPatternColumns;
    public static final String[] HOLIDAY_DETAIL_COLUMNS = holidayDetailColumns;
    public static final String[] HOLIDAY_MASTER_COLUMNS = holidayMasterColumns;
    public static final String[] PREFERENCE_COLUMNS = preferenceColumns;
    public static final String[] ALARM_COLUMNS = alarmColumns;
    public static final String[] PHOTO_COLUMNS = typeImageColumns;

    /**
     * The handle given here is the one every method below casts to SQLiteDatabase.
     */
    public ShiftDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The cursor must already sit on a row, with columns in shiftCalendarColumns order. Each
     * getter takes a fixed index, so a query that selects fewer columns or another order fills the
     * wrong fields or fails on the index.
     */
    public static ShiftCalendar cursorToShiftCalendar(Cursor cursor) {
        ShiftCalendar shiftCalendar = new ShiftCalendar();
        shiftCalendar.setScheduleId(cursor.getInt(0));
        shiftCalendar.setShiftUid(cursor.getString(1));
        shiftCalendar.setShiftDate(cursor.getString(2));
        shiftCalendar.setOverTime(cursor.getInt(3));
        shiftCalendar.setTimeOff(cursor.getInt(4));
        shiftCalendar.setWage(cursor.getFloat(5));
        shiftCalendar.setAllowance(cursor.getFloat(6));
        shiftCalendar.setNote(cursor.getString(7));
        shiftCalendar.setUpdateVersion(cursor.getLong(8));
        shiftCalendar.setAccountId(cursor.getInt(9));
        shiftCalendar.setUid(cursor.getString(10));
        return shiftCalendar;
    }

    /**
     * Reads a row selected with shiftPatternColumns in that order; uid is taken from index 4.
     */
    public static ShiftPattern cursorToShiftPattern(Cursor cursor) {
        ShiftPattern shiftPattern = new ShiftPattern();
        shiftPattern.setName(cursor.getString(0));
        shiftPattern.setShiftUids(cursor.getString(1));
        shiftPattern.setUpdateVersion(cursor.getLong(2));
        shiftPattern.setAccountId(cursor.getInt(3));
        shiftPattern.setUid(cursor.getString(4));
        return shiftPattern;
    }

    /**
     * Reads a row selected with shiftSettingColumns in that order; the alarm uid comes first, at
     * index 0, and uid last, at index 11.
     */
    public static ShiftSetting cursorToShiftSetting(Cursor cursor) {
        ShiftSetting shiftSetting = new ShiftSetting();
        shiftSetting.setAlarmUid(cursor.getString(0));
        shiftSetting.setName(cursor.getString(1));
        shiftSetting.setShortName(cursor.getString(2));
        shiftSetting.setColor(cursor.getInt(3));
        shiftSetting.setStartTime(cursor.getString(4));
        shiftSetting.setEndTime(cursor.getString(5));
        shiftSetting.setWage(cursor.getFloat(6));
        shiftSetting.setSequence(cursor.getInt(7));
        shiftSetting.setAlarmMinuteBefore(cursor.getInt(8));
        shiftSetting.setUpdateVersion(cursor.getLong(9));
        shiftSetting.setAccountId(cursor.getInt(10));
        shiftSetting.setUid(cursor.getString(11));
        return shiftSetting;
    }

    /**
     * Reads a row selected with holidayDetailColumns in that order; the cursor must already be
     * positioned.
     */
    public static HolidayDetailSync cursorToHolidayDetail(Cursor cursor) {
        HolidayDetailSync holidayDetailSync = new HolidayDetailSync();
        holidayDetailSync.setCalendarUid(cursor.getString(0));
        holidayDetailSync.setStartDate(cursor.getString(1));
        holidayDetailSync.setName(cursor.getString(2));
        holidayDetailSync.setUpdateVersion(cursor.getLong(3));
        holidayDetailSync.setAccountId(cursor.getInt(4));
        holidayDetailSync.setUid(cursor.getString(5));
        return holidayDetailSync;
    }

    /**
     * Reads a row selected with holidayMasterColumns in that order; year is read with getInt, so
     * it is held as an integer.
     */
    public static HolidayMasterSync cursorToHolidayMaster(Cursor cursor) {
        HolidayMasterSync holidayMaster = new HolidayMasterSync();
        holidayMaster.setName(cursor.getString(0));
        holidayMaster.setLanguage(cursor.getString(1));
        holidayMaster.setCountry(cursor.getString(2));
        holidayMaster.setYear(cursor.getInt(3));
        holidayMaster.setUpdateVersion(cursor.getLong(4));
        holidayMaster.setAccountId(cursor.getInt(5));
        holidayMaster.setUid(cursor.getString(6));
        return holidayMaster;
    }

    /**
     * Rewrites only startDate, name and updateVersion; calendarUid, accountId and uid are left as
     * stored. The row is found by uid, and the count of changed rows is dropped, so a uid with no
     * row changes nothing.
     */
    public void updateHolidayDetail(HolidayDetailSync holidayDetail) {
        ContentValues cv = new ContentValues();
        cv.put("startDate", holidayDetail.getStartDate());
        cv.put("name", holidayDetail.getName());
        cv.put("updateVersion", holidayDetail.getUpdateVersion());
        // The uid is bound as a parameter. String.valueOf turns a null uid into the text "null",
        // which then matches only a row whose uid is that text.
        String where = "uid=?";
        ((SQLiteDatabase) db).update("HOLIDAY_DETAIL", cv, where,
                new String[]{String.valueOf(holidayDetail.getUid())});
    }

    /**
     * Overwrites the descriptive fields and the version of the HOLIDAY_MASTER row with this uid;
     * accountId is not touched.
     */
    public void updateHolidayMaster(HolidayMasterSync holidayMaster) {
        ContentValues cv = new ContentValues();
        cv.put("name", holidayMaster.getName());
        cv.put("language", holidayMaster.getLanguage());
        cv.put("country", holidayMaster.getCountry());
        cv.put("year", holidayMaster.getYear());
        cv.put("updateVersion", holidayMaster.getUpdateVersion());
        String where = "uid=?";
        ((SQLiteDatabase) db).update("HOLIDAY_MASTER", cv, where,
                new String[]{String.valueOf(holidayMaster.getUid())});
    }

    /**
     * Unlike the other inserts, this one always replaces the uid, even when the bean already has
     * one.
     */
    public void insertPreference(Preference preference) {
        ContentValues cv = new ContentValues();
        cv.put("keyName", preference.getKeyName());
        cv.put("keyValue", preference.getKeyValue());
        cv.put("type", preference.getType());
        cv.put("updateVersion", preference.getUpdateVersion());
        cv.put("accountId", Long.valueOf(preference.getAccountId()));
        cv.put("uid", preference.getUid());
        // the preference uid is built from the account id and the key name
        preference.setUid(preference.getAccountId() + preference.getKeyName());
        // Putting the key again overwrites the uid stored a few lines above, so the composed value
        // is the one inserted.
        cv.put("uid", preference.getUid());
        ((SQLiteDatabase) db).insert("PREFERENCE", null, cv);
    }

    /**
     * Writes all eleven calendar columns. insert returns a row id or -1, and that result is
     * dropped here.
     */
    public void insertShiftCalendar(ShiftCalendar shiftCalendar) {
        ContentValues cv = new ContentValues();
        cv.put("scheduleId", shiftCalendar.getScheduleId());
        cv.put("shiftUid", shiftCalendar.getShiftUid());
        cv.put("shiftDate", shiftCalendar.getShiftDate());
        cv.put("overTime", shiftCalendar.getOverTime());
        cv.put("timeOff", shiftCalendar.getTimeOff());
        cv.put("wage", shiftCalendar.getWage());
        cv.put("allowance", shiftCalendar.getAllowance());
        cv.put("note", shiftCalendar.getNote());
        cv.put("updateVersion", shiftCalendar.getUpdateVersion());
        cv.put("accountId", Long.valueOf(shiftCalendar.getAccountId()));
        cv.put("uid", shiftCalendar.getUid());
        // TextUtils.isEmpty is true for both null and "", so either gets a uid from generateUid.
        // It is set on the bean before the insert, so the caller can read the new uid once this
        // returns.
        if (TextUtils.isEmpty(shiftCalendar.getUid())) {
            shiftCalendar.setUid(generateUid());
            cv.put("uid", shiftCalendar.getUid());
        }
        ((SQLiteDatabase) db).insert("SHIFT_CALENDAR", null, cv);
    }

    /**
     * Same flow as insertShiftCalendar: copy the fields, then supply a uid when the bean has none.
     */
    public void insertShiftPattern(ShiftPattern shiftPattern) {
        ContentValues cv = new ContentValues();
        cv.put("name", shiftPattern.getName());
        cv.put("shiftUids", shiftPattern.getShiftUids());
        cv.put("updateVersion", shiftPattern.getUpdateVersion());
        cv.put("accountId", Long.valueOf(shiftPattern.getAccountId()));
        cv.put("uid", shiftPattern.getUid());
        if (TextUtils.isEmpty(shiftPattern.getUid())) {
            shiftPattern.setUid(generateUid());
            cv.put("uid", shiftPattern.getUid());
        }
        ((SQLiteDatabase) db).insert("SHIFT_PATTERN", null, cv);
    }

    /**
     * Copies every shift setting field, including the alarm link and the minutes before the alarm,
     * then fills a blank uid in the same way as the other inserts.
     */
    public void insertShiftSetting(ShiftSetting shiftSetting) {
        ContentValues cv = new ContentValues();
        cv.put("alarmUid", shiftSetting.getAlarmUid());
        cv.put("name", shiftSetting.getName());
        cv.put("shortName", shiftSetting.getShortName());
        cv.put("color", shiftSetting.getColor());
        cv.put("startTime", shiftSetting.getStartTime());
        cv.put("endTime", shiftSetting.getEndTime());
        cv.put("wage", shiftSetting.getWage());
        cv.put("sequence", shiftSetting.getSequence());
        cv.put("alarmMinuteBefore", shiftSetting.getAlarmMinuteBefore());
        cv.put("updateVersion", shiftSetting.getUpdateVersion());
        cv.put("accountId", Long.valueOf(shiftSetting.getAccountId()));
        cv.put("uid", shiftSetting.getUid());
        if (TextUtils.isEmpty(shiftSetting.getUid())) {
            shiftSetting.setUid(generateUid());
            cv.put("uid", shiftSetting.getUid());
        }
        ((SQLiteDatabase) db).insert("SHIFT_SETTING", null, cv);
    }

    /**
     * A detail keeps the calendarUid it is given, and only a blank uid of its own is generated
     * here.
     */
    public void insertHolidayDetail(HolidayDetailSync sync) {
        ContentValues cv = new ContentValues();
        cv.put("calendarUid", sync.getCalendarUid());
        cv.put("startDate", sync.getStartDate());
        cv.put("name", sync.getName());
        cv.put("updateVersion", sync.getUpdateVersion());
        cv.put("accountId", Long.valueOf(sync.getAccountId()));
        cv.put("uid", sync.getUid());
        if (TextUtils.isEmpty(sync.getUid())) {
            sync.setUid(generateUid());
            cv.put("uid", sync.getUid());
        }
        ((SQLiteDatabase) db).insert("HOLIDAY_DETAIL", null, cv);
    }

    /**
     * Inserts a holiday master. findHolidayUid later finds it by country, language and year, and
     * the uid set here is what it returns.
     */
    public void insertHolidayMaster(HolidayMasterSync sync) {
        ContentValues cv = new ContentValues();
        cv.put("name", sync.getName());
        cv.put("language", sync.getLanguage());
        cv.put("country", sync.getCountry());
        cv.put("year", sync.getYear());
        cv.put("updateVersion", sync.getUpdateVersion());
        cv.put("accountId", Long.valueOf(sync.getAccountId()));
        cv.put("uid", sync.getUid());
        if (TextUtils.isEmpty(sync.getUid())) {
            sync.setUid(generateUid());
            cv.put("uid", sync.getUid());
        }
        ((SQLiteDatabase) db).insert("HOLIDAY_MASTER", null, cv);
    }

    /**
     * delete the shift calendar.
     *
     * @param shiftCalendar to be deleted
     */
    public void deleteShiftCalendar(ShiftCalendar shiftCalendar) {
        // Only updateVersion is written, onto the rows the same where clause picks just before
        // they are deleted.
        ContentValues cv = new ContentValues();
        cv.put("updateVersion", shiftCalendar.getUpdateVersion());

        // scheduleId is joined into the SQL text as a number, while shiftDate is bound through
        // whereArgs. Both statements use the same clause and arguments, so they act on the same
        // rows.
        String whereClause = "scheduleId=" + shiftCalendar.getScheduleId();
        whereClause += " and shiftDate=?";
        String[] whereArgs = {String.valueOf(shiftCalendar.getShiftDate())};

        SQLiteDatabase database = (SQLiteDatabase) db;
        // The order matters: the update runs while the rows still exist, and the delete then
        // removes those rows.
        database.update("SHIFT_CALENDAR", cv, whereClause, whereArgs);
        database.delete("SHIFT_CALENDAR", whereClause, whereArgs);
    }

    /**
     * Returns the uid of the first HOLIDAY_MASTER row matching year, country and language, or null
     * when no row matches. For example, year 2024 with "JP" and "ja" runs "... country=? and
     * language=? and year=2024" with the two strings bound.
     */
    public String findHolidayUid(int holidayYear, String country, String language) {
        String sql = "select uid from HOLIDAY_MASTER where";
        sql += " country=? and language=?";
        sql += " and year=" + holidayYear;
        Cursor cursor = ((SQLiteDatabase) db).rawQuery(sql,
                new String[]{String.valueOf(country), String.valueOf(language)});
        String uid = null;
        // moveToFirst is false on an empty result, so uid stays null. Only the first row is read
        // even if several match.
        if (cursor.moveToFirst()) {
            uid = cursor.getString(0);
        }
		// The cursor is closed on both paths before returning.
		cursor.close();
		return uid;
	}

    /**
     * replace inserts a row holding this version and table name. When that row collides with an
     * existing one on a unique key, SQLite deletes the old row first, so repeated calls can leave
     * one row per table.
     */
    public void saveTableVersion(long version, String tableName) {
        ContentValues cv = new ContentValues();
        cv.put("updateVersion", version);
        cv.put("tableName", tableName);
        ((SQLiteDatabase) db).replace("TABLE_VERSION", null, cv);
    }

    /**
     * Rewrites every calendar field except accountId and uid, on the row whose uid matches. Unlike
     * deleteShiftCalendar, the row is found by uid, not by scheduleId and date.
     */
    public void updateShiftCalendarByUid(ShiftCalendar shiftCalendar) {
        ContentValues cv = new ContentValues();
        cv.put("scheduleId", shiftCalendar.getScheduleId());
        cv.put("shiftUid", shiftCalendar.getShiftUid());
        cv.put("shiftDate", shiftCalendar.getShiftDate());
        cv.put("overTime", shiftCalendar.getOverTime());
        cv.put("timeOff", shiftCalendar.getTimeOff());
        cv.put("wage", shiftCalendar.getWage());
        cv.put("allowance", shiftCalendar.getAllowance());
        cv.put("note", shiftCalendar.getNote());
        cv.put("updateVersion", shiftCalendar.getUpdateVersion());
        String where = "uid=?";
        ((SQLiteDatabase) db).update("SHIFT_CALENDAR", cv, where,
                new String[]{String.valueOf(shiftCalendar.getUid())});
    }

    /**
     * Rewrites name, shiftUids and version for the pattern with this uid.
     */
    public void updateShiftPatternByUid(ShiftPattern shiftPattern) {
        ContentValues cv = new ContentValues();
        cv.put("name", shiftPattern.getName());
        cv.put("shiftUids", shiftPattern.getShiftUids());
        cv.put("updateVersion", shiftPattern.getUpdateVersion());
        String where = "uid=?";
        ((SQLiteDatabase) db).update("SHIFT_PATTERN", cv, where,
                new String[]{String.valueOf(shiftPattern.getUid())});
    }

    /**
     * Rewrites every setting field except accountId and uid, matched by uid; a uid with no row is
     * ignored without error.
     */
    public void updateShiftSettingByUid(ShiftSetting shiftSetting) {
        ContentValues cv = new ContentValues();
        cv.put("alarmUid", shiftSetting.getAlarmUid());
        cv.put("name", shiftSetting.getName());
        cv.put("shortName", shiftSetting.getShortName());
        cv.put("color", shiftSetting.getColor());
        cv.put("startTime", shiftSetting.getStartTime());
        cv.put("endTime", shiftSetting.getEndTime());
        cv.put("wage", shiftSetting.getWage());
        cv.put("sequence", shiftSetting.getSequence());
        cv.put("alarmMinuteBefore", shiftSetting.getAlarmMinuteBefore());
        cv.put("updateVersion", shiftSetting.getUpdateVersion());
        String where = "uid=?";
        ((SQLiteDatabase) db).update("SHIFT_SETTING", cv, where,
                new String[]{String.valueOf(shiftSetting.getUid())});
    }

    /**
     * The same as cursorToShiftCalendar.
     */
    public static ShiftCalendar toShiftCalendar(Cursor cursor) {
        return cursorToShiftCalendar(cursor);
    }

    /**
     * The same as cursorToShiftSetting.
     */
    public static ShiftSetting toShiftSetting(Cursor cursor) {
        return cursorToShiftSetting(cursor);
    }

    /**
     * The same as cursorToShiftPattern.
     */
    public static ShiftPattern toShiftPattern(Cursor cursor) {
        return cursorToShiftPattern(cursor);
    }

    /**
     * The same as cursorToHolidayDetail.
     */
    public static HolidayDetailSync toHolidayDetail(Cursor cursor) {
        return cursorToHolidayDetail(cursor);
    }

    /**
     * The same as cursorToHolidayMaster.
     */
    public static HolidayMasterSync toHolidayMaster(Cursor cursor) {
        return cursorToHolidayMaster(cursor);
    }

    /**
     * The same as findHolidayUid.
     */
    public String findUid(int holidayYear, String country, String language) {
        return findHolidayUid(holidayYear, country, language);
    }

    /**
     * The same as updateShiftCalendarByUid.
     */
    public void updateShiftCalendar(ShiftCalendar shiftCalendar) {
        updateShiftCalendarByUid(shiftCalendar);
    }

    /**
     * The same as updateShiftCalendarByUid.
     */
    public void update(ShiftCalendar shiftCalendar) {
        // update has overloads for ShiftCalendar, HolidayMasterSync and HolidayDetailSync. The
        // compile-time type of the argument decides which table is written.
        updateShiftCalendarByUid(shiftCalendar);
    }

    /**
     * The same as updateShiftSettingByUid.
     */
    public void updateShiftSetting(ShiftSetting shiftSetting) {
        updateShiftSettingByUid(shiftSetting);
    }

    /**
     * The same as updateShiftPatternByUid.
     */
    public void updateShiftPattern(ShiftPattern shiftPattern) {
        updateShiftPatternByUid(shiftPattern);
    }

    /**
     * The same as insertHolidayMaster.
     */
    public void insert(HolidayMasterSync holidayMaster) {
        // insert has overloads for HolidayMasterSync and HolidayDetailSync. This one also fills a
        // blank uid on the bean through insertHolidayMaster.
        insertHolidayMaster(holidayMaster);
    }

    /**
     * The same as updateHolidayMaster.
     */
    public void update(HolidayMasterSync holidayMaster) {
        updateHolidayMaster(holidayMaster);
    }

    /**
     * The same as insertHolidayDetail.
     */
    public void insert(HolidayDetailSync holidayDetail) {
        // Through insertHolidayDetail, a blank uid on the given detail is replaced before the row
        // is inserted.
        insertHolidayDetail(holidayDetail);
    }

    /**
     * The same as updateHolidayDetail.
     */
    public void update(HolidayDetailSync holidayDetail) {
        updateHolidayDetail(holidayDetail);
    }

    /**
     * The same as updateHolidayDetail: an edited detail is saved over its row by uid.
     */
    public void save(HolidayDetailSync holidayDetail) {
        // Only updates an existing row; a detail whose uid has no row is not inserted.
        updateHolidayDetail(holidayDetail);
    }
}
