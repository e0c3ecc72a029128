/*
 * Reference-counts one shared writable SQLiteDatabase opened through the static ShiftDbHelper:
 * acquire opens it for the first holder and release closes it when the count falls back to 0. The
 * static instance, helper and dbSettings must be assigned before use, and getInstance throws
 * IllegalStateException while instance is null.
 */
package app.data.db;

import app.common.StateHolder;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {

    public static final String[] tableNames = {"SHIFT_CALENDAR", "SHIFT_SETTING", "SHIFT_PATTERN", "HOLIDAY_MASTER", "HOLIDAY_DETAIL", "PREFERENCE"};
    public static final String[] indexedTables = new String[]{"SHIFT_SETTING", "SHIFT_PATTERN", "PREFERENCE"};

    public static final String[] tablesWithTriggers = {"SHIFT_CALENDAR","SHIFT_SETTING","SHIFT_PATTERN","HOLIDAY_MASTER","HOLIDAY_DETAIL"};
    public static DatabaseManager instance;
    public static ShiftDbHelper helper;
    public static StateHolder dbSettings;
    public SQLiteDatabase database;
    public int openCount;

    public static synchronized DatabaseManager getInstance() {
        DatabaseManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return manager;
    }

    public final synchronized SQLiteDatabase acquire() {
        // Example: from 0 the first acquire makes the count 1 and opens the database; a second
        // acquire makes it 2 and returns the same object.
        openCount++;

        if (openCount == 1) {
            database = helper.getWritableDatabase();
        }
        // If the database was closed elsewhere, the count restarts at 1 for this caller and a
        // fresh handle is opened, so a single release then closes it.
        if (!database.isOpen()) {
            openCount=1;
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public final synchronized void release() {
        openCount--;

        if (openCount == 0) {
            database.close();
        }
    }

    /**
     * The same as acquire.
     */
    public final SQLiteDatabase openDatabase() {
        return acquire();
    }

    /**
     * The same as release.
     */
    public final void closeDatabase() {
        release();
    }
}
