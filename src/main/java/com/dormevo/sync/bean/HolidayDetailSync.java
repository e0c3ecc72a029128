/*
 * Adds the holiday's own columns to the shared SyncBean fields; it is a plain holder with no
 * checks.
 */
package com.dormevo.sync.bean;

/**
 * A HOLIDAY_DETAIL row: one named holiday on one date of the master calendar calendarUid.
 */
public class HolidayDetailSync extends SyncBean {

    /**
     * Refers to the master calendar by its uid text; nothing here checks that such a calendar
     * exists.
     */
    private String calendarUid;
    private String startDate;
    private String name;

    public HolidayDetailSync() {
    }

    public String getCalendarUid() {
        return calendarUid;
    }

    public void setCalendarUid(String calendarUid) {
        this.calendarUid = calendarUid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Also prints the inherited accountId, uid and updateVersion, read straight from
        // SyncBean's fields.
        return "HolidayDetailSync{" + "calendarUid='" + calendarUid + '\'' + ", startDate='" + startDate
                + '\'' + ", name='" + name + '\'' + ", accountId=" + accountId + ", uid='" + uid + '\''
                + ", updateVersion=" + updateVersion + '}';
    }
}
