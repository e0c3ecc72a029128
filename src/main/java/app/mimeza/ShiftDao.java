/*
 * Chooses a database helper by mode and also holds result slots that the query and report tasks
 * fill. Mode 1 takes the accessor's calendar DAO; any other mode takes the shift setting DAO.
 * shiftCalendarDao is set in every mode.
 */
package app.mimeza;

import android.content.Context;

import java.util.ArrayList;

import data.DbHelper;
import app.data.db.DatabaseAccessor;
import presenter.ShiftRepeatPresenter;

public class ShiftDao extends ShiftRepeatPresenter {

    public final DbHelper dbHelper;

    /**
     * Filled by ShiftCalendarQueryTask op 0 and ShiftReportTask op 0.
     */
    public ArrayList shiftList;

    /**
     * Filled with a ShiftCalendar or a Report depending on which task ran last.
     */
    public Object report;

    /**
     * The accessor's calendar DAO, which the day screen updates its entry with.
     */
    public final app.data.db.ShiftDao shiftCalendarDao;

    public ShiftDao(Context context, int mode) {
        super(context, 2);
        switch (mode) {
            case 1:
                this.dbHelper = ((DatabaseAccessor) this.accessor).getCalendarDao();
                break;
            default:
                DatabaseAccessor databaseAccessor = (DatabaseAccessor) this.accessor;
                // Created lazily and kept on the accessor.
                if (databaseAccessor.shiftSettingDao == null) {
                    // Kept on the accessor, so later instances built on the same accessor reuse
                    // one DAO.
                    databaseAccessor.shiftSettingDao = new app.data.db.ShiftDao(databaseAccessor.getDatabase());
                }
                this.dbHelper = databaseAccessor.shiftSettingDao;
                break;
        }
        this.shiftCalendarDao = this.accessor.getCalendarDao();
    }
}
