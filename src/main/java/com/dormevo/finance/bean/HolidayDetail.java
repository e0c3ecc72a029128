/*
 * Plain holder for one entry of HolidayMaster's list; its fields are null until the setters are
 * called.
 */
package com.dormevo.finance.bean;

/**
 * One holiday of a HolidayMaster: its name and its yyyy-MM-dd date.
 */
public class HolidayDetail {

    private String name;
    /**
     * Held as a string; nothing here parses or checks it.
     */
    private String startDate;

    public HolidayDetail() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return "HolidayDetail{" + "name='" + name + '\'' + ", startDate='" + startDate + '\'' + '}';
    }
}
