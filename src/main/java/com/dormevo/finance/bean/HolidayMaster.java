/*
 * Plain holder filled through its setters; nothing checks that the listed holidays fall in year.
 */
package com.dormevo.finance.bean;

import java.util.List;

/**
 * A holiday calendar as the holiday service sends it: its name, country, language and year with
 * the holidays of that year.
 */
public class HolidayMaster {

    private String name;
    private String country;
    private String language;
    /**
     * 0 until setYear is called.
     */
    private int year;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this calendar.
     */
    private List<HolidayDetail> holidayDetailList;

    public HolidayMaster() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<HolidayDetail> getHolidayDetailList() {
        return holidayDetailList;
    }

    public void setHolidayDetailList(List<HolidayDetail> holidayDetailList) {
        this.holidayDetailList = holidayDetailList;
    }

    @Override
    public String toString() {
        // Each entry prints through HolidayDetail.toString, and a null list prints as null.
        return "HolidayMaster{" + "name='" + name + '\'' + ", country='" + country + '\''
                + ", language='" + language + '\'' + ", year=" + year + ", holidayDetailList="
                + holidayDetailList + '}';
    }
}
