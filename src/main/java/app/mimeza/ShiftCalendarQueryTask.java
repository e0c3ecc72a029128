/*
 * Reads shift calendar data for one date string and leaves the result on the dao instead of
 * returning it, so a caller reads shiftList or report after execute. Op 0 collects every
 * SHIFT_CALENDAR row on that date into shiftList. Any other op joins calendar rows to their
 * settings from the given moment onward, works out each row's alarm time and alarm id, and stores
 * the row with the earliest alarm not before now in report, or null when none qualifies.
 */
package app.mimeza;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import data.DbHelper;
import app.data.db.SyncOperation;
import app.common.AppHelper;

public final class ShiftCalendarQueryTask implements SyncOperation {

    /**
     * The same-package ShiftDao; table helpers are reached through the fully qualified
     * app.data.db.ShiftDao.
     */
    public final ShiftDao dao;
    public final String date;
    // 0 lists the shifts on the date, any other value finds the next shift with a pending alarm.
    public final int op;

    public ShiftCalendarQueryTask(ShiftDao shiftDao, String date, int op) {
        this.op = op;
        this.dao = shiftDao;
        this.date = date;
    }

    @Override
    public final void execute() {
        switch (this.op) {
            case 0: {
                ShiftDao shiftDao = this.dao;
                DbHelper dbHelper = shiftDao.dbHelper;
                String str = this.date;

                ArrayList shiftList = new ArrayList();

                SQLiteDatabase database = (SQLiteDatabase) dbHelper.database;

                String[] strings = app.data.db.ShiftDao.shiftCalendarColumns;
                String[] selectionArgs = new String[] {String.valueOf(str)};

                // Matches shiftDate exactly and asks for no order, so the list follows the
                // database's row order.
                Cursor cursor = database.query(false, "SHIFT_CALENDAR", strings, "shiftDate=?", selectionArgs, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        shiftList.add(app.data.db.ShiftDao.cursorToShiftCalendar(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // Replaces shiftList on every run; a date with no rows gives an empty list.
                shiftDao.shiftList = shiftList;
                break;
            }
            default: {
                ShiftDao shiftDao = this.dao;
                DbHelper dbHelper = shiftDao.dbHelper;
                String str = this.date;
                ShiftCalendar shiftCalendar = null;

                // The filter compares text, so the date argument must use the same "yyyy-MM-dd
                // HH:mm" form as shiftDate joined to startTime for the ordering to hold; rows
                // whose alarmMinuteBefore is -1 are dropped.
                String sql = "select name, shiftDate, startTime, alarmMinuteBefore from SHIFT_CALENDAR as calendar, SHIFT_SETTING as setting where calendar.shiftUid=setting.uid and shiftDate || ' ' ||  startTime >=? and alarmMinuteBefore!= -1 order by shiftDate, startTime";
                String[] selectionArgs = new String[] {String.valueOf(str)};

                Cursor cursor = ((SQLiteDatabase) dbHelper.database).rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    do {
                        ShiftCalendar current = new ShiftCalendar();
                        ShiftSetting shiftSetting = new ShiftSetting();
                        int alarmId = 0;
                        shiftSetting.setName(cursor.getString(0));
                        current.setShiftDate(cursor.getString(1));
                        shiftSetting.setStartTime(cursor.getString(2));
                        shiftSetting.setAlarmMinuteBefore(cursor.getInt(3));
                        current.setShiftSetting(shiftSetting);

                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(current.getShiftDate());
                        sb2.append(" ");
                        sb2.append(shiftSetting.getStartTime());

                        // Negated so that adding it moves the time back: a 08:00 start with a lead
                        // of 30 gives a trigger of 07:30.
                        int i = -shiftSetting.getAlarmMinuteBefore();

                        Calendar calendar = Calendar.getInstance();
                        // Parses in the device's default time zone, giving a real instant to
                        // compare with now.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        try {
                            // If parsing fails, the add is skipped and the trigger stays at the
                            // moment getInstance captured.
                            calendar.setTime(simpleDateFormat.parse(sb2.toString()));
                            calendar.add(Calendar.MINUTE, i);
                        } catch (Exception e) {
                            AppHelper.logError(e);
                        }

                        current.setAlarmTrigger(calendar.getTimeInMillis());

                        String startTime = shiftSetting.getStartTime();

                        // The alarm id is the number of minutes from the start time to midnight.
                        try {
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
                            // Parsing both times in UTC with no date keeps the difference free of
                            // time-zone and daylight-saving shifts.
                            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date strDate = simpleDateFormat2.parse(startTime);
                            // With the default lenient parsing "24:00" is minute 1440, so a start
                            // of 22:30 (minute 1350) gives id 90 and a start of 00:00 gives 1440;
                            // shifts starting at the same time share an id.
                            alarmId = (int) ((simpleDateFormat2.parse("24:00").getTime() - strDate.getTime()) / 60000L);
                        } catch (Exception e2) {
                            AppHelper.logError(e2);
                        }

                        // A start time that fails to parse leaves the id at 0.
                        current.setAlarmId(alarmId);

                        // A row can pass the start-time filter while its alarm is already past, and
                        // a later shift with a longer lead can ring first, so the earliest trigger
                        // not before now wins.
                        if (current.getAlarmTrigger() >= new Date().getTime() && (shiftCalendar == null || current.getAlarmTrigger() < shiftCalendar.getAlarmTrigger())) {
                            shiftCalendar = current;
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
                // Null when no row has a trigger at or after now.
                shiftDao.report = shiftCalendar;
                break;
            }
        }
    }
}
