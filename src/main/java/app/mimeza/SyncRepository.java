/*
 * Gives sync code read and write access to the local tables it exchanges: TABLE_VERSION for
 * per-table versions, and SHIFT_CALENDAR, SHIFT_SETTING, SHIFT_PATTERN, SHIFT_ALARM,
 * HOLIDAY_MASTER, HOLIDAY_DETAIL, PREFERENCE and PHOTO for rows. The Context constructor fills the
 * slots from one DatabaseAccessor and a MelnobexTask, and the other constructors leave them null.
 * getTableVersions and getUpdateVersions report stored versions, and loadChangesSince collects one
 * table's rows past a version. applyChanges writes an incoming batch as inserts, then updates,
 * then deletes, and hands the last step to processDeletes.
 */
package app.mimeza;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.melnobex.bean.Photo;
import com.dormevo.melnobex.bean.Preference;
import com.dormevo.melnobex.bean.ShiftAlarm;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.db.DatabaseAccessor;
import app.data.db.ShiftDao;
import app.melnobex.sync.MelnobexTask;
import text.ResponseParser;

/**
 * Holds one slot per table DAO plus the MelnobexTask used for preferences. The sync code casts
 * each slot to the type it needs.
 */
public final class SyncRepository {
    /**
     * A slot holding some other type fails only when a method casts it. A null slot passes the
     * cast and fails with NullPointerException once its database field is reached.
     */
    public Object shiftCalendarDao;
    public Object shiftSettingDao;
    public Object shiftAlarmDao;
    public Object deleteVersionDao;
    public Object daoFactory;
    /**
     * Serves getTableVersions and getUpdateVersions for any table name, and carries every delete
     * in processDeletes, through its database field.
     */
    public Object versionDao;
    public Object holidayMasterDao;
    public Object holidayDetailDao;
    public Object shiftPatternDao;
    public Object photoDao;
    public Object preferenceDao;
    /**
     * Holds the MelnobexTask built from the Context; applyChanges casts it and hands it the
     * PREFERENCE lists.
     */
    public Object cacheManager;

    /**
     * Leaves all twelve slots null, so every method here needs them assigned first; the int
     * constructor below does the same.
     */
    public SyncRepository() {
        // Decompiled Material ShapeAppearanceModel.Builder internals (its default corner and edge
        // treatments) under obfuscated names; no job reaches them, so they stay out of the build.
        /*
        this.daoFactory = new V1.i_2();
        this.versionDao = new V1.i_2();
        this.deleteVersionDao = new V1.i_2();
        this.shiftCalendarDao = new V1.i_2();
        this.shiftSettingDao = new V1.a_2(0.0f);
        this.shiftPatternDao = new V1.a_2(0.0f);
        this.shiftAlarmDao = new V1.a_2(0.0f);
        this.holidayMasterDao = new V1.a_2(0.0f);
        this.holidayDetailDao = new V1.e_2(0);
        this.preferenceDao = new V1.e_2(0);
        this.photoDao = new V1.e_2(0);
        this.cacheManager = new V1.e_2(0);
        */
    }

    public SyncRepository(int unused) {
    }

    /**
     * Fills every slot from one new DatabaseAccessor and builds the MelnobexTask from the given
     * context.
     */
    public SyncRepository(Context context) {
        DatabaseAccessor accessor = new DatabaseAccessor();
        this.daoFactory = accessor;
        // When the accessor lacks them, the version, alarm and photo DAOs are created here over
        // accessor.getDatabase() and stored back on it. The accessor kept in daoFactory then hands
        // out the same instances the slots hold, and the other slots take whatever the accessor's
        // getters return.
        if (accessor.tableVersionDao == null) {
            accessor.tableVersionDao = new ShiftDao(accessor.getDatabase());
        }
        this.versionDao = accessor.tableVersionDao;
        this.deleteVersionDao = accessor.getDeleteVersionDao();
        this.shiftCalendarDao = accessor.getShiftCalendarDao();
        this.shiftSettingDao = accessor.getShiftSettingDao();
        this.shiftPatternDao = accessor.getShiftPatternDao();
        if (accessor.shiftAlarmDao == null) {
            accessor.shiftAlarmDao = new ShiftDao(accessor.getDatabase());
        }
        this.shiftAlarmDao = accessor.shiftAlarmDao;
        this.holidayMasterDao = accessor.getHolidayMasterDao();
        this.holidayDetailDao = accessor.getHolidayDetailDao();
        if (accessor.photoDao == null) {
            accessor.photoDao = new ShiftDao(accessor.getDatabase());
        }
        this.photoDao = accessor.photoDao;
        this.preferenceDao = accessor.getPreferenceDao();
        this.cacheManager = new MelnobexTask(context, 8);
    }

    // Decompiled Material ShapeAppearanceModel.Builder.build() under obfuscated names: it needs the
    // model's non-public fields, so it stays out of the build.
    /*
    public V1.j_2 createSyncContext() {
        V1.j_2 context = new V1.j_2(0);
        context.a = (a.a_2) this.daoFactory;
        context.b = (a.a_2) this.versionDao;
        context.c = (a.a_2) this.deleteVersionDao;
        context.d = (a.a_2) this.shiftCalendarDao;
        context.e = (V1.c_2) this.shiftSettingDao;
        context.f = (V1.c_2) this.shiftPatternDao;
        context.g = (V1.c_2) this.shiftAlarmDao;
        context.h = (V1.c_2) this.holidayMasterDao;
        context.i = (V1.e_2) this.holidayDetailDao;
        context.j = (V1.e_2) this.preferenceDao;
        context.k = (V1.e_2) this.photoDao;
        context.l = (V1.e_2) this.cacheManager;
        return context;
    }
    */

    public Map getTableVersions() {
        // Reads every TABLE_VERSION row ordered by tableName. The LinkedHashMap keeps that order,
        // so iteration is ascending by name, and an empty table gives an empty map.
        ShiftDao versionDao = (ShiftDao) this.versionDao;
        Map map = new LinkedHashMap<>();
        Cursor cursor = ((SQLiteDatabase) versionDao.database)
                .query(false, "TABLE_VERSION", new String[]{"tableName", "updateVersion"}, null, null, null, null,
                        "tableName", null);
        if (cursor.moveToFirst()) {
            do {
                // A tableName seen twice keeps its last row's version, since put replaces the
                // earlier value.
                map.put(cursor.getString(0), cursor.getLong(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Maps each uid to its updateVersion in tableName, for the given uids or, with an empty list,
     * for every row. tableName is used as given, and uids must not be null because its size is
     * read first.
     */
    public LinkedHashMap getUpdateVersions(String tableName, List uids) {
        StringBuilder uidList = new StringBuilder();
        for (int i = 0, n = uids.size(); i < n; i++) {
            String uid = (String) uids.get(i);
            // Each uid is quoted by sqlEscapeString, which wraps it in single quotes and doubles
            // any quote inside, and a comma goes before it; uids a and b'c build ,'a','b''c'. A
            // null uid becomes the text null and is quoted like any other.
            uidList.append(",").append(DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
        }
        String result = uidList.toString();
        // Only the leading comma is dropped, leaving 'a','b''c' for the IN list; an empty list
        // leaves an empty string, which the next step turns into a null selection.
        if (!"".equals(result) && result.charAt(0) == ',')
            result = result.substring(1);
        ShiftDao versionDao = (ShiftDao) this.versionDao;
        // An empty uid list selects every row of the table
        String selection = !TextUtils.isEmpty(result) ? ResponseParser.wrapValue("uid in (", result, ")") : null;
        LinkedHashMap map = new LinkedHashMap<>();
        Cursor cursor = ((SQLiteDatabase) versionDao.database)
                .query(false, tableName, new String[]{"uid", "updateVersion"}, selection, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // Keys are uids, so a uid repeated in the list still appears once, and a uid with
                // no row is absent from the map.
                map.put(cursor.getString(0), cursor.getLong(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Returns the rows of tableName that pass the selection built from version and the
     * updateVersion> prefix, each mapped to that table's bean type. Each branch queries the
     * database of its own slot.
     */
    public ArrayList loadChangesSince(long version, String tableName) {
        // A table name not listed here returns null rather than an empty list, and a null name
        // throws NullPointerException from the string switch.
        switch (tableName) {
            case "SHIFT_CALENDAR": {
                ShiftDao calendarDao = (ShiftDao) this.shiftCalendarDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) calendarDao.database)
                        .query(false, "SHIFT_CALENDAR", ShiftDao.CALENDAR_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Calendar, setting, holiday detail, holiday master and pattern rows are
                        // mapped by ShiftDao's static helpers; the alarm, preference and photo
                        // branches map columns by position inline.
                        list.add(ShiftDao.toShiftCalendar(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "SHIFT_SETTING": {
                ShiftDao settingDao = (ShiftDao) this.shiftSettingDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) settingDao.database)
                        .query(false, "SHIFT_SETTING", ShiftDao.SETTING_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        list.add(ShiftDao.toShiftSetting(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "HOLIDAY_DETAIL": {
                ShiftDao detailDao = (ShiftDao) this.holidayDetailDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) detailDao.database)
                        .query(false, "HOLIDAY_DETAIL", ShiftDao.HOLIDAY_DETAIL_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        list.add(ShiftDao.toHolidayDetail(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "SHIFT_ALARM": {
                ShiftDao alarmDao = (ShiftDao) this.shiftAlarmDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) alarmDao.database)
                        .query(false, "SHIFT_ALARM", ShiftDao.ALARM_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by position, so ALARM_COLUMNS must list alarm time,
                        // active, before flag, update version, account id and uid in that order;
                        // any reorder shifts values into the wrong setters without an error.
                        ShiftAlarm alarm = new ShiftAlarm();
                        alarm.setAlarmTime(cursor.getString(0));
                        // Flags are stored as integers and only 1 reads as true; 0 or any other
                        // value reads false.
                        alarm.setActive(cursor.getInt(1) == 1);
                        alarm.setBeforeFlag(cursor.getInt(2) == 1);
                        alarm.setUpdateVersion(cursor.getLong(3));
                        alarm.setAccountId(cursor.getInt(4));
                        alarm.setUid(cursor.getString(5));
                        list.add(alarm);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "HOLIDAY_MASTER": {
                ShiftDao masterDao = (ShiftDao) this.holidayMasterDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) masterDao.database)
                        .query(false, "HOLIDAY_MASTER", ShiftDao.HOLIDAY_MASTER_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        list.add(ShiftDao.toHolidayMaster(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "PREFERENCE": {
                ShiftDao prefDao = (ShiftDao) this.preferenceDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) prefDao.database)
                        .query(false, "PREFERENCE", ShiftDao.PREFERENCE_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Same positional rule as alarms: PREFERENCE_COLUMNS must give key name,
                        // key value, type, update version, account id and uid in this order.
                        Preference preference = new Preference();
                        preference.setKeyName(cursor.getString(0));
                        preference.setKeyValue(cursor.getString(1));
                        preference.setType(cursor.getString(2));
                        preference.setUpdateVersion(cursor.getLong(3));
                        preference.setAccountId(cursor.getInt(4));
                        preference.setUid(cursor.getString(5));
                        list.add(preference);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "SHIFT_PATTERN": {
                ShiftDao patternDao = (ShiftDao) this.shiftPatternDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) patternDao.database)
                        .query(false, "SHIFT_PATTERN", ShiftDao.PATTERN_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        list.add(ShiftDao.toShiftPattern(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            case "PHOTO": {
                ShiftDao imageDao = (ShiftDao) this.photoDao;
                ArrayList list = new ArrayList<>();
                Cursor cursor = ((SQLiteDatabase) imageDao.database)
                        .query(false, "PHOTO", ShiftDao.PHOTO_COLUMNS,
                                ResponseParser.joinValue(version, "updateVersion>"), null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        // PHOTO_COLUMNS must give type, image, update version, account id and uid
                        // in this order; the image comes back as the raw blob bytes.
                        Photo photo = new Photo();
                        photo.setType(cursor.getInt(0));
                        photo.setImage(cursor.getBlob(1));
                        photo.setUpdateVersion(cursor.getLong(2));
                        photo.setAccountId(cursor.getInt(3));
                        photo.setUid(cursor.getString(4));
                        list.add(photo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            }
            default:
                return null;
        }
    }

    /**
     * Writes one incoming batch for tableName: upsertList items go to the table's insert path,
     * then modifyList items to its update path, then deleteList uids are removed, so an item
     * present in all three ends up deleted. Null or empty lists are skipped. A name matched by no
     * case writes no inserts or updates but still reaches the delete step.
     */
    public static void applyChanges(SyncRepository repository,
                                     String tableName,
                                     List upsertList,
                                     List modifyList,
                                     List deleteList) {
        // All nine slots are cast before the switch, whatever the table, so one slot of the wrong
        // type throws ClassCastException for every table; null slots pass the cast and fail only
        // when used.
        ShiftDao shiftCalendarDao = (ShiftDao) repository.shiftCalendarDao;
        ShiftDao shiftSettingDao = (ShiftDao) repository.shiftSettingDao;
        ShiftDao holidayDetailDao = (ShiftDao) repository.holidayDetailDao;
        ShiftDao shiftAlarmDao = (ShiftDao) repository.shiftAlarmDao;
        ShiftDao holidayMasterDao = (ShiftDao) repository.holidayMasterDao;
        MelnobexTask melnobexTask = (MelnobexTask) repository.cacheManager;
        ShiftDao preferenceDao = (ShiftDao) repository.preferenceDao;
        ShiftDao shiftPatternDao = (ShiftDao) repository.shiftPatternDao;
        ShiftDao photoDao = (ShiftDao) repository.photoDao;
        switch (tableName) {
            case "SHIFT_CALENDAR":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        // Items are cast one at a time, so an item of the wrong bean type throws
                        // after the earlier items are already written, and those writes stay.
                        ShiftCalendar calendar = (ShiftCalendar) item;
                        shiftCalendarDao.insertShiftCalendar(calendar);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        ShiftCalendar calendar = (ShiftCalendar) item;
                        shiftCalendarDao.updateShiftCalendar(calendar);
                    }
                }
                break;
            case "SHIFT_SETTING":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        ShiftSetting setting = (ShiftSetting) item;
                        shiftSettingDao.insertShiftSetting(setting);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        ShiftSetting setting = (ShiftSetting) item;
                        shiftSettingDao.updateShiftSetting(setting);
                    }
                }
                break;
            case "SHIFT_PATTERN":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        ShiftPattern pattern = (ShiftPattern) item;
                        shiftPatternDao.insertShiftPattern(pattern);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        ShiftPattern pattern = (ShiftPattern) item;
                        shiftPatternDao.updateShiftPattern(pattern);
                    }
                }
                break;
            case "HOLIDAY_MASTER":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        HolidayMasterSync master = (HolidayMasterSync) item;
                        holidayMasterDao.insertHolidayMaster(master);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        HolidayMasterSync master = (HolidayMasterSync) item;
                        holidayMasterDao.updateHolidayMaster(master);
                    }
                }
                break;
            case "HOLIDAY_DETAIL":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        HolidayDetailSync detail = (HolidayDetailSync) item;
                        holidayDetailDao.insertHolidayDetail(detail);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        HolidayDetailSync detail = (HolidayDetailSync) item;
                        holidayDetailDao.updateHolidayDetail(detail);
                    }
                }
                break;
            case "SHIFT_ALARM":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        ShiftAlarm alarm = (ShiftAlarm) item;
                        // Alarms are written as ContentValues here rather than through a DAO
                        // method; the Boolean flags are bound as 1 or 0, which the read side in
                        // loadChangesSince decodes with ==1.
                        ContentValues values = new ContentValues();
                        values.put("alarmTime", alarm.getAlarmTime());
                        values.put("active", Boolean.valueOf(alarm.isActive()));
                        values.put("beforeFlag", Boolean.valueOf(alarm.isBeforeFlag()));
                        values.put("updateVersion", Long.valueOf(alarm.getUpdateVersion()));
                        values.put("accountId", Long.valueOf(alarm.getAccountId()));
                        values.put("uid", alarm.getUid());
                        // A null or empty uid is replaced by shiftAlarmDao.newUid(). The new uid
                        // overwrites the one put just above and is also set on the alarm, so the
                        // caller's object carries it.
                        if (TextUtils.isEmpty(alarm.getUid())) {
                            alarm.setUid(shiftAlarmDao.newUid());
                            values.put("uid", alarm.getUid());
                        }
                        ((SQLiteDatabase) shiftAlarmDao.database).insert("SHIFT_ALARM", null, values);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        ShiftAlarm alarm = (ShiftAlarm) item;
                        // Updates change only alarm time, flags and update version, matched by
                        // uid; account id and uid stay as stored, and a uid matching no row
                        // changes nothing.
                        ContentValues values = new ContentValues();
                        values.put("alarmTime", alarm.getAlarmTime());
                        values.put("active", Boolean.valueOf(alarm.isActive()));
                        values.put("beforeFlag", Boolean.valueOf(alarm.isBeforeFlag()));
                        values.put("updateVersion", Long.valueOf(alarm.getUpdateVersion()));
                        ((SQLiteDatabase) shiftAlarmDao.database).update("SHIFT_ALARM", values, "uid=?",
                                new String[]{String.valueOf(alarm.getUid())});
                    }
                }
                break;
            case "PREFERENCE":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        Preference preference = (Preference) item;
                        preferenceDao.insertPreference(preference);
                    }
                    // Preferences are passed to MelnobexTask once per non-empty list, after all
                    // of its rows are written.
                    melnobexTask.applyPreferences(upsertList);
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        Preference preference = (Preference) item;
                        // Updates rewrite key name, value, type and update version of the row with
                        // the same uid; account id is left as stored.
                        ContentValues values = new ContentValues();
                        values.put("keyName", preference.getKeyName());
                        values.put("keyValue", preference.getKeyValue());
                        values.put("type", preference.getType());
                        values.put("updateVersion", Long.valueOf(preference.getUpdateVersion()));
                        ((SQLiteDatabase) preferenceDao.database).update("PREFERENCE", values, "uid=?",
                                new String[]{String.valueOf(preference.getUid())});
                    }
                    // A call carrying both lists hands the MelnobexTask two separate lists, with
                    // the inserted ones first.
                    melnobexTask.applyPreferences(modifyList);
                }
                break;
            case "PHOTO":
                if (upsertList != null && !upsertList.isEmpty()) {
                    for (Object item : upsertList) {
                        Photo photo = (Photo) item;
                        ContentValues values = new ContentValues();
                        values.put("type", Integer.valueOf(photo.getType()));
                        values.put("image", photo.getImage());
                        values.put("updateVersion", Long.valueOf(photo.getUpdateVersion()));
                        values.put("accountId", Long.valueOf(photo.getAccountId()));
                        values.put("uid", photo.getUid());
                        // As with alarms, a blank uid is replaced by photoDao.newUid() on both the
                        // values and the photo.
                        if (TextUtils.isEmpty(photo.getUid())) {
                            photo.setUid(photoDao.newUid());
                            values.put("uid", photo.getUid());
                        }
                        ((SQLiteDatabase) photoDao.database).insert("PHOTO", null, values);
                    }
                }
                if (modifyList != null && !modifyList.isEmpty()) {
                    for (Object item : modifyList) {
                        Photo photo = (Photo) item;
                        // Updates rewrite type, image and update version only, matched by uid; a
                        // null image is stored as SQL NULL.
                        ContentValues values = new ContentValues();
                        values.put("type", Integer.valueOf(photo.getType()));
                        values.put("image", photo.getImage());
                        values.put("updateVersion", Long.valueOf(photo.getUpdateVersion()));
                        ((SQLiteDatabase) photoDao.database).update("PHOTO", values, "uid=?",
                                new String[]{String.valueOf(photo.getUid())});
                    }
                }
                break;
        }

        // Deletes run after the switch for every table name, known or not; a null list skips them,
        // and an empty one loops zero times.
        if (deleteList != null) {
            processDeletes(repository, tableName, deleteList);
        }
    }

    /**
     * For each uid, runs an update that sets triggerAction to 1 and then a delete, both keyed on
     * uid in tableName.
     */
    private static void processDeletes(SyncRepository repository, String tableName, List deleteList) {
        for (Object item : deleteList) {
            String uid = (String) item;
            // Every table's deletes go through versionDao's database rather than the table's own
            // slot.
            ShiftDao versionDao = (ShiftDao) repository.versionDao;
            ContentValues values = new ContentValues();
            values.put("triggerAction", Integer.valueOf(1));
            SQLiteDatabase database = (SQLiteDatabase) versionDao.database;
            // The row is flagged before it is removed
            database.update(tableName, values, "uid=?", new String[]{String.valueOf(uid)});
            // A uid matching no row makes both statements affect nothing, and a repeated uid
            // repeats both with no further effect.
            database.delete(tableName, "uid=?", new String[]{String.valueOf(uid)});
        }
    }

    // Decompiled Material ShapeAppearanceModel.Builder.setAllCornerSizes under obfuscated names; no
    // job reaches it, so it stays out of the build.
    /*
    public void setDimension(float padding) {
        this.shiftSettingDao = new V1.a_2(padding);
        this.shiftPatternDao = new V1.a_2(padding);
        this.shiftAlarmDao = new V1.a_2(padding);
        this.holidayMasterDao = new V1.a_2(padding);
    }
    */
}
