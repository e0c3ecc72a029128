/*
 * Creates and migrates the shift database schema for SQLiteOpenHelper. onCreate builds the synced
 * tables keyed by (accountId, uid), the TABLE_VERSION and TABLE_DELETE_VERSION bookkeeping tables
 * and the indexes. It also adds SQL triggers that copy each written row's updateVersion into
 * TABLE_VERSION and record each deleted uid in TABLE_DELETE_VERSION, while writes whose
 * triggerAction is not 0 leave both tables unchanged. onUpgrade brings an older schema forward
 * step by step inside one transaction, using DatabaseManager.tableNames and the AppPreferences
 * held in DatabaseManager.dbSettings.
 */
package app.data.db;

import app.common.StateHolder;
import app.util.AppUtils;
import app.net.AppPreferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ShiftDbHelper extends SQLiteOpenHelper {

    /**
     * The arguments go unchanged to SQLiteOpenHelper: context, database file name, cursor factory
     * and schema version, and that version decides whether onCreate or onUpgrade runs when the
     * database is opened.
     */
    public ShiftDbHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // TABLE_DELETE_VERSION is keyed on (tableName, uid). A delete whose uid already has a row
        // for that table replaces it with the newer version.
        sQLiteDatabase.execSQL("CREATE TABLE TABLE_DELETE_VERSION (tableName text, uid text, updateVersion integer, PRIMARY KEY (tableName, uid))");
        // Holds one row per synced table with the newest updateVersion written to it; the triggers
        // below only UPDATE existing rows, so these rows must be seeded at the end of onCreate.
        sQLiteDatabase.execSQL("CREATE TABLE TABLE_VERSION (tableName text primary key, updateVersion integer)");

        sQLiteDatabase.execSQL("CREATE TABLE PREFERENCE (accountId integer, uid text, keyName text, keyValue text, type integer, triggerAction integer default 0,"
                + " updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE TABLE SHIFT_CALENDAR (accountId integer, uid text, shiftUid text, scheduleId integer, shiftDate text, overtime integer, timeOff integer, "
                + "wage float, allowance float, note text, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE TABLE SHIFT_SETTING (accountId integer, uid text, alarmUid text, name text, shortName text, color text, "
                + " startTime text, "
                + " endTime text, wage float, sequence integer, alarmMinuteBefore integer default -1, "
                + " triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE TABLE SHIFT_PATTERN (accountId integer, uid text, name text, shiftUids text, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE TABLE HOLIDAY_MASTER (accountId integer, uid text, name text NOT NULL, language text NOT NULL, "
                + " country text NOT NULL, "
                + " year integer NOT NULL, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE TABLE HOLIDAY_DETAIL (accountId integer, uid text, calendarUid text, startDate text, name text, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
        sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_shift_calendar_shiftUid on SHIFT_CALENDAR (shiftUid)");
        sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_shift_calendar_shiftDate on SHIFT_CALENDAR (shiftDate)");
        sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_holiday_calendarUid on HOLIDAY_DETAIL (calendarUid)");
        // The bounds 6 here and 5 below are written out by hand and must match the lengths of
        // tableNames and tablesWithTriggers if either array changes.
        for (int i = 0; i < 6; i++) {
            AppUtils.createIndexes(sQLiteDatabase, DatabaseManager.tableNames[i], new String[]{"updateVersion"});
        }
        // For SHIFT_PATTERN this builds tr_SHIFT_PATTERN_version_insert and
        // tr_SHIFT_PATTERN_version_update, each setting the SHIFT_PATTERN row of TABLE_VERSION to
        // NEW.updateVersion only when NEW.triggerAction is 0. An insert with triggerAction 1
        // therefore leaves the table version where it was.
        for (int i2=0; i2<6; i2++) {
            String tableName = DatabaseManager.tableNames[i2];
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TRIGGER tr_");
            sb.append(tableName);
            sb.append("_version_insert AFTER INSERT ON ");
            sb.append(tableName);
            sb.append(" BEGIN UPDATE TABLE_VERSION set updateVersion=NEW.updateVersion WHERE tableName='");
            sb.append(tableName);
            sb.append("' and NEW.triggerAction =0;END");
            String insertTrigger = sb.toString();

            StringBuilder sb2 = new StringBuilder();
            sb2.append("CREATE TRIGGER tr_");
            sb2.append(tableName);
            sb2.append("_version_update AFTER UPDATE ON ");
            sb2.append(tableName);
            sb2.append(" BEGIN UPDATE TABLE_VERSION set updateVersion=NEW.updateVersion WHERE tableName='");
            sb2.append(tableName);
            sb2.append("' and NEW.triggerAction =0;END");
            String updateTrigger = sb2.toString();
            sQLiteDatabase.execSQL(insertTrigger);
            sQLiteDatabase.execSQL(updateTrigger);
        }

        // Triggers for tablesWithTriggers
        for (int i3=0; i3<5; i3++) {
            // PREFERENCE is absent from tablesWithTriggers, so deleting its rows changes neither
            // TABLE_VERSION nor TABLE_DELETE_VERSION.
            String tableName3 = DatabaseManager.tablesWithTriggers[i3];
            // The first trigger sets the table's TABLE_VERSION row to the deleted row's
            // updateVersion; the second, guarded by its WHEN clause, writes (uid, tableName,
            // updateVersion) into TABLE_DELETE_VERSION so the delete itself is recorded.
            StringBuilder sb3 = new StringBuilder();
            sb3.append("CREATE TRIGGER tr_");
            sb3.append(tableName3);
            sb3.append("_version_delete AFTER DELETE ON ");
            sb3.append(tableName3);
            sb3.append(" BEGIN UPDATE TABLE_VERSION set updateVersion=OLD.updateVersion WHERE tableName='");
            sb3.append(tableName3);
            sb3.append("' and OLD.triggerAction =0;END");
            String deleteVersionTrigger = sb3.toString();
            StringBuilder sb4 = new StringBuilder();
            sb4.append("CREATE TRIGGER tr_");
            sb4.append(tableName3);
            sb4.append("_delete_delete AFTER DELETE ON ");
            sb4.append(tableName3);
            sb4.append(" WHEN OLD.triggerAction = 0 BEGIN INSERT OR REPLACE INTO TABLE_DELETE_VERSION (uid, tableName, updateVersion) values(OLD.uid,'");
            sb4.append(tableName3);
            sb4.append("', OLD.updateVersion);END");
            String deleteDeleteTrigger = sb4.toString();
            sQLiteDatabase.execSQL(deleteVersionTrigger);
            sQLiteDatabase.execSQL(deleteDeleteTrigger);

        }
        // Cleared first so the six seed inserts cannot collide with existing rows on the tableName
        // primary key; each table then starts at version 0.
        sQLiteDatabase.execSQL("DELETE FROM TABLE_VERSION");
        for (int i4=0; i4<6; i4++){
            sQLiteDatabase.execSQL("INSERT INTO TABLE_VERSION(tableName,updateVersion) values('" + DatabaseManager.tableNames[i4] + "',0)");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Every step runs in one transaction, so if any statement throws, endTransaction without
        // setTransactionSuccessful rolls back the whole upgrade and the exception propagates.
        sQLiteDatabase.beginTransaction();
        try {
        // Each block tests only the old version i, so the blocks are cumulative: upgrading from 1
        // runs all four in order, while upgrading from 3 runs only the version-4 and version-5
        // blocks. The column and table checks let a step skip work already present instead of
        // failing on a duplicate column or table.
        StateHolder dbSettings = DatabaseManager.dbSettings;

        //upgrade tables
        if (i < 2) {
            // Adds the column with the same default of -1 that onCreate declares.
            if (!AppUtils.hasTableWithSql(sQLiteDatabase, "SHIFT_SETTING", "alarmMinuteBefore")) {
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_SETTING ADD COLUMN alarmMinuteBefore integer default -1");
            }
        }
        String[] tableNames = DatabaseManager.tableNames;
        if (i < 3) {
            // DatabaseManager.dbSettings must be set and its value must be an AppPreferences, or
            // this step throws and the upgrade rolls back.
            AppPreferences appPreferences = (AppPreferences) dbSettings.value;
            // The newly created holiday tables start at this adjusted timestamp in TABLE_VERSION
            // rather than at the 0 that onCreate seeds.
            long adjustedTimestamp = AppUtils.adjustedTimestamp(appPreferences.getSyncTime(), appPreferences.getElapsedTime());

            if (!AppUtils.tableExists(sQLiteDatabase, "HOLIDAY_MASTER")) {
                sQLiteDatabase.execSQL("CREATE TABLE HOLIDAY_MASTER (accountId integer, uid text, name text NOT NULL, language text NOT NULL, "
                        + " country text NOT NULL, "
                        + " year integer NOT NULL, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
                sQLiteDatabase.execSQL("INSERT INTO TABLE_VERSION(tableName,updateVersion) values('HOLIDAY_MASTER'," + adjustedTimestamp + ")");
            }
            if (!AppUtils.tableExists(sQLiteDatabase, "HOLIDAY_DETAIL")) {
                sQLiteDatabase.execSQL("CREATE TABLE HOLIDAY_DETAIL (accountId integer, uid text, calendarUid text, startDate text, name text, triggerAction integer default 0, updateVersion integer, PRIMARY KEY (accountId, uid))");
                sQLiteDatabase.execSQL("INSERT INTO TABLE_VERSION(tableName,updateVersion) values('HOLIDAY_DETAIL'," + adjustedTimestamp + ")");
            }
            for (int i3 = 0; i3 < 6; i3++) {
                String tableName = tableNames[i3];
                // Runs over all six tables, so holiday tables that were just created, which
                // already declare triggerAction, are skipped by the check.
                if (!AppUtils.hasTableWithSql(sQLiteDatabase, tableName, "triggerAction integer")) {
                    sQLiteDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN triggerAction integer default 0");
                }
            }
            // The holiday tables created above get the version and delete triggers that onCreate
            // gives every synced table.
            for (String table : new String[]{"HOLIDAY_MASTER", "HOLIDAY_DETAIL"}) {
                for (String event : new String[]{"INSERT", "UPDATE"}) {
                    // For HOLIDAY_MASTER and INSERT this yields tr_HOLIDAY_MASTER_version_insert,
                    // the same name onCreate uses, so IF NOT EXISTS skips triggers that are
                    // already present.
                    sQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS tr_" + table + "_version_" + event.toLowerCase() + " AFTER " + event + " ON " + table
                            + " BEGIN UPDATE TABLE_VERSION set updateVersion=NEW.updateVersion WHERE tableName='" + table + "' and NEW.triggerAction =0;END");
                }
                sQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS tr_" + table + "_version_delete AFTER DELETE ON " + table
                        + " BEGIN UPDATE TABLE_VERSION set updateVersion=OLD.updateVersion WHERE tableName='" + table + "' and OLD.triggerAction =0;END");
                sQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS tr_" + table + "_delete_delete AFTER DELETE ON " + table
                        + " WHEN OLD.triggerAction = 0 BEGIN INSERT OR REPLACE INTO TABLE_DELETE_VERSION (uid, tableName, updateVersion) values(OLD.uid,'" + table + "', OLD.updateVersion);END");
            }
        }
        if (i < 4) {
            // Only overtime is checked: the five columns are added together, so the presence of
            // overtime is taken to mean all five exist.
            if (!AppUtils.hasTableWithSql(sQLiteDatabase, "SHIFT_CALENDAR", "overtime integer")) {
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_CALENDAR ADD COLUMN overtime integer");
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_CALENDAR ADD COLUMN timeOff integer");
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_CALENDAR ADD COLUMN wage float");
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_CALENDAR ADD COLUMN allowance float");
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_CALENDAR ADD COLUMN note text");
            }
            if (!AppUtils.hasTableWithSql(sQLiteDatabase, "SHIFT_SETTING", "wage float")) {
                sQLiteDatabase.execSQL("ALTER TABLE SHIFT_SETTING ADD COLUMN wage float");
            }
        }
        if (i < 5) {
            // Repeats the index statements from onCreate; IF NOT EXISTS lets this block run on
            // databases that already have some of these indexes.
            sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_shift_calendar_shiftUid on SHIFT_CALENDAR (shiftUid)");
            sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_shift_calendar_shiftDate on SHIFT_CALENDAR (shiftDate)");
            sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_holiday_calendarUid on HOLIDAY_DETAIL (calendarUid)");
            for (int i4 = 0; i4 < 6; i4++) {
                AppUtils.createIndexes(sQLiteDatabase, tableNames[i4], new String[]{"updateVersion"});
            }
        }
        // Marks success only after every step that applies to the old version has run, so
        // endTransaction commits all of them together.
        sQLiteDatabase.setTransactionSuccessful();
        } finally {
        sQLiteDatabase.endTransaction();
        }
    }
}
