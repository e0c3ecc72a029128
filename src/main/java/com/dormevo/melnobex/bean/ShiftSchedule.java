/*
 * Plain holder for one schedule entry that ties an account's name and email to a shift name,
 * color, date and schedule id. It is not parcelable and has no sync fields, so it is filled
 * through setters only.
 */
package com.dormevo.melnobex.bean;

/** ShiftSchedule bean which used to store shift schedule data. */
public class ShiftSchedule {

    // account name
	private String accountName;
    // account email
	private String accountEmail;
    // shift name
	private String shiftName;
    // schedule id
	private int scheduleId;
    // shift color
	private int shiftColor;
    // shift date for schedule
	private String shiftDate;

	public String getAccountEmail() {
		return accountEmail;
	}

	public String getAccountName() {
		return accountName;
	}

	/**
	 * scheduleId is an int, the same type as ShiftCalendar's scheduleId.
	 */
	public int getScheduleId() {
		return scheduleId;
	}

	public int getShiftColor() {
		return shiftColor;
	}

	public String getShiftDate() {
		return shiftDate;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setShiftColor(int shiftColor) {
		this.shiftColor = shiftColor;
	}

	public void setShiftDate(String shiftDate) {
		this.shiftDate = shiftDate;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	/**
	 * Prints every field, with scheduleId and shiftColor quoted like strings even though they are
	 * ints.
	 */
	@Override
	public String toString() {
		return "ShiftSchedule{" + "accountName='" + accountName + '\'' + 
		        "accountEmail='" + accountEmail + '\'' + 
		        ", shiftName='" + shiftName + '\'' + 
		        ", scheduleId='" + scheduleId + '\'' +
		        ", shiftColor='" + shiftColor + '\'' + 
		        ", shiftDate='" + shiftDate +'\'' +'}';
	}

}
