/*
 * Holds one holiday calendar row for syncing: its name, language, country and year. SyncBean
 * supplies the account, uid and update version on top of these, and the class only stores and
 * returns the values.
 */
package com.dormevo.sync.bean;

/**
 * A HOLIDAY_MASTER row: one holiday calendar for a country, language and year.
 */
public class HolidayMasterSync extends SyncBean {

    private String name;
    private String language;
    private String country;
    private int year;

    public HolidayMasterSync() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Lists the row's own fields first and then the inherited SyncBean fields, so a log line
        // shows which account, uid and version the calendar belongs to.
        return "HolidayMasterSync{" + "name='" + name + '\'' + ", language='" + language + '\''
                + ", country='" + country + '\'' + ", year=" + year + ", accountId=" + accountId
                + ", uid='" + uid + '\'' + ", updateVersion=" + updateVersion + '}';
    }
}
