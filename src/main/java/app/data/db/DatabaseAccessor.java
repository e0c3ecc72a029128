/*
 * Hands out lazily created ShiftDao objects that all share one SQLiteDatabase, which the accessor
 * takes from the DatabaseManager singleton the first time any getter needs it and then keeps in
 * its database field. Each getter builds its DAO on the first call and returns that same instance
 * afterwards, and the alias methods forward to these getters. runInTransaction runs work in a
 * transaction on that shared database and then notifies the optional change listener.
 */
package app.data.db;

import app.sync.ChangeListener;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseAccessor {

    public SQLiteDatabase database;
    public ShiftDao shiftDao;
    public ShiftDao calendarDao;
    public ShiftDao settingDao;
    public ShiftDao calendarDetailDao, shiftSettingDao;
    public ShiftDao patternDao, detailDao;
    public ShiftDao preferenceDao, holidayDao;
    public ShiftDao preferenceTableDao, versionDao;
    public ShiftDao tableVersionDao, shiftAlarmDao, photoDao;

    /**
     * Optional; when null, runInTransaction finishes without notifying anyone.
     */
    public ChangeListener changeListener;

    /**
     * Acquires at most once per accessor, so the manager's open count rises by one for each
     * accessor, not for each DAO it builds.
     */
    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            database = DatabaseManager.getInstance().acquire();
        }
        return database;
    }

    public final ShiftDao getShiftDao() {
        if (shiftDao == null) {
            shiftDao = new ShiftDao(getDatabase());
        }
        return shiftDao;
    }

    /**
     * Caches its DAO in calendarDetailDao rather than calendarDao, so getCalendarDao and
     * getShiftCalendarDao both return that one instance.
     */
    public final ShiftDao getCalendarDao() {
        if (calendarDetailDao == null) {
            calendarDetailDao = new ShiftDao(getDatabase());
        }
        return calendarDetailDao;
    }

    public final ShiftDao getSettingDao() {
        if (settingDao == null) {
            settingDao = new ShiftDao(getDatabase());
        }
        return settingDao;
    }

    public final ShiftDao getPatternDao() {
        if (patternDao == null) {
            patternDao = new ShiftDao(getDatabase());
        }
        return patternDao;
    }

    public final ShiftDao getHolidayDao() {
        if (holidayDao == null) {
            holidayDao = new ShiftDao(getDatabase());
        }
        return holidayDao;
    }

    public final ShiftDao getDetailDao() {
        if (detailDao == null) {
            detailDao = new ShiftDao(getDatabase());
        }
        return detailDao;
    }

    /**
     * Caches in preferenceTableDao, so connect and getPreferenceDao share one instance while the
     * preferenceDao field is not read here.
     */
    public final ShiftDao getPreferenceDao() {
        if (preferenceTableDao == null) {
            preferenceTableDao = new ShiftDao(getDatabase());
        }
        return preferenceTableDao;
    }

    /**
     * Uses the database field directly, so getDatabase or one of the DAO getters must have run
     * first, or beginTransaction throws NullPointerException. If the runnable throws,
     * endTransaction rolls the work back and the exception skips the listener, which is told only
     * after a committed transaction.
     */
    public final void runInTransaction(Runnable runnable) {
        try {
            database.beginTransaction();
            runnable.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (changeListener != null) {
            changeListener.onChange();
        }
    }

    /**
     * The same as runInTransaction.
     */
    public final void execute(Runnable operation) {
        runInTransaction(operation);
    }

    /**
     * The same as getPreferenceDao: the PREFERENCE DAO, opening the database if needed.
     */
    public final ShiftDao connect() {
        return getPreferenceDao();
    }

    /**
     * The same as getHolidayDao.
     */
    public final ShiftDao getHolidayMasterDao() {
        return getHolidayDao();
    }

    /**
     * The same as getDetailDao.
     */
    public final ShiftDao getHolidayDetailDao() {
        return getDetailDao();
    }

    /**
     * The same as getCalendarDao.
     */
    public final ShiftDao getShiftCalendarDao() {
        return getCalendarDao();
    }

    /**
     * The same as getSettingDao.
     */
    public final ShiftDao getShiftSettingDao() {
        return getSettingDao();
    }

    /**
     * The same as getPatternDao.
     */
    public final ShiftDao getShiftPatternDao() {
        return getPatternDao();
    }

    public final ShiftDao getDeleteVersionDao() {
        if (versionDao == null) {
            versionDao = new ShiftDao(getDatabase());
        }
        return versionDao;
    }
}
