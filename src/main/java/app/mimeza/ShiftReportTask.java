/*
 * Builds shift reports over an inclusive date range and leaves the result on the dao. Op 0 joins
 * calendar rows to their settings, groups them by shift name, and stores one Report per name with
 * its row count and summed work value in shiftList. Any other op runs a single aggregate query
 * over the same join and stores one Report of overtime, time-off, wage and allowance figures in
 * report.
 */
package app.mimeza;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.melnobex.bean.Report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import data.DbHelper;
import app.data.db.SyncOperation;
import app.util.AppUtils;

public final class ShiftReportTask implements SyncOperation {

    public final ShiftDao dao;
    public final String startDate;
    public final String endDate;
    // 0 builds per-shift totals, any other value builds the overtime/time-off summary.
    public final int op;

    public ShiftReportTask(ShiftDao shiftDao, String startDate, String endDate, int op) {
        this.op = op;
        this.dao = shiftDao;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final void execute() {
        switch (this.op) {
            case 0: {
                ShiftDao shiftDao = this.dao;
                DbHelper dbHelper = shiftDao.dbHelper;
                String startDate = this.startDate;
                String endDate = this.endDate;
                ArrayList<Report> shiftList = new ArrayList();

                SQLiteDatabase database = (SQLiteDatabase) dbHelper.database;

                // Both bounds are inclusive and compared as text, so start and end must share the
                // shiftDate format.
                String sql = "select name, startTime, endTime, shiftDate from SHIFT_CALENDAR as calendar, SHIFT_SETTING as setting where calendar.shiftUid=setting.uid and  shiftDate>=? and shiftDate<=?";
                String[] selectionArgs = new String[] {String.valueOf(startDate), String.valueOf(endDate)};

                Cursor cursor = database.rawQuery(sql, selectionArgs);
                HashMap map = new HashMap();
                ArrayList<String> shiftNames = new ArrayList();
                if (cursor.moveToFirst()) {
                    do {
                        Report report = new Report();
                        report.setShiftName(cursor.getString(0));
                        String startTime = cursor.getString(1);
                        String endTime = cursor.getString(2);
                        report.setShiftDate(cursor.getString(3));
                        // The value from AppUtils.minutesBetween is stored as the row's work hour
                        // and summed below unchanged.
                        report.setWorkHour(AppUtils.minutesBetween(startTime, endTime));

                        ArrayList arrayList = (ArrayList) map.get(report.getShiftName());
                        // A name seen for the first time gets a new list and is recorded in
                        // shiftNames, which keeps first-appearance order because the HashMap keeps
                        // none: rows A, B, A give names [A, B], with two reports under A.
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                            shiftNames.add(report.getShiftName());
                        }

                        arrayList.add(report);
                        map.put(report.getShiftName(), arrayList);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                int i = 0;
                int size = shiftNames.size();
                while (i < size) {
                    String shiftName = shiftNames.get(i);
                    i++;

                    ArrayList arrayList2 = (ArrayList) map.get(shiftName);
                    Report report2 = new Report();
                    report2.setShiftName(shiftName);
                    // Counts rows, not distinct dates, so two entries for the same shift on one
                    // day count as two.
                    report2.setWorkDay(arrayList2.size());
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        // Adds each row's work value to the total, so rows of 480 and 480 give
                        // 960.
                        report2.setWorkHour(report2.getWorkHour() + ((Report) it2.next()).getWorkHour());
                    }

                    shiftList.add(report2);
                }

                // One Report per shift name; an empty range gives an empty list.
                shiftDao.shiftList = shiftList;
                break;
            }
            default: {
                ShiftDao shiftDao = this.dao;
                DbHelper dbHelper = shiftDao.dbHelper;
                String startDate = this.startDate;
                String endDate = this.endDate;

                // The case sums count rows with a nonzero value; a NULL value fails the "= 0" test
                // and counts as 1. Without GROUP BY the query returns one row even when no rows
                // match, with NULL sums.
                String sql = "select sum(overtime), sum(case when overtime = 0 then 0 else 1 end), sum(timeoff), sum(case when timeoff = 0 then 0 else 1 end), sum(setting.wage) , sum(allowance) from SHIFT_CALENDAR as calendar, SHIFT_SETTING as setting where calendar.shiftUid=setting.uid and  shiftDate>=? and shiftDate<=?";
                String[] selectionArgs = new String[] {String.valueOf(startDate), String.valueOf(endDate)};
                SQLiteDatabase database = (SQLiteDatabase) dbHelper.database;
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                Report report = new Report();
                if (cursor.moveToFirst()) {
                    // Overtime and time-off are read as ints, wage and allowance as floats.
                    report.setOverTimeHour(cursor.getInt(0));
                    report.setOverTimeDay(cursor.getInt(1));
                    report.setTimeOffHour(cursor.getInt(2));
                    report.setTimeOffDay(cursor.getInt(3));
                    report.setWorkPay(cursor.getFloat(4));
                    report.setWorkAllowance(cursor.getFloat(5));
                }
                cursor.close();
                // Report is always non-null here, since moveToFirst succeeds on the single
                // aggregate row.
                shiftDao.report = report;
                break;
            }
        }
    }
}
