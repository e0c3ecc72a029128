/*
 * Plain holder for per-shift report figures: a shift name and date, counts of work, overtime and
 * time-off days, their hours, and pay and allowance amounts. Every field starts at zero or null
 * and is filled only through setters; nothing here computes totals.
 */
package com.dormevo.melnobex.bean;

/**
 * Report bean which is used to hold work, overtime and time-off totals.
 */
public class Report {

	/**
	 * shiftDate is kept as text, and no format is checked here.
	 */
	private String shiftName;
	private String shiftDate;
	/**
	 * Day counts are whole numbers, while the hours below are floats so partial hours fit.
	 */
	private int workDay, overTimeDay, timeOffDay;
	private float workHour, overTimeHour, timeOffHour;
	/**
	 * Pay and allowance are plain floats with no currency attached.
	 */
	private float workPay, workAllowance;

	public int getOverTimeDay() {
		return overTimeDay;
	}

	public float getOverTimeHour() {
		return overTimeHour;
	}

	public String getShiftDate() {
		return shiftDate;
	}

	public String getShiftName() {
		return shiftName;
	}

	public int getTimeOffDay() {
		return timeOffDay;
	}

	public float getTimeOffHour() {
		return timeOffHour;
	}

	public float getWorkAllowance() {
		return workAllowance;
	}

	public int getWorkDay() {
		return workDay;
	}

	public float getWorkHour() {
		return workHour;
	}

	public float getWorkPay() {
		return workPay;
	}

	public void setOverTimeDay(int overTimeDay) {
		this.overTimeDay = overTimeDay;
	}

	public void setOverTimeHour(float overTimeHour) {
		this.overTimeHour = overTimeHour;
	}

	public void setShiftDate(String shiftDate) {
		this.shiftDate = shiftDate;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public void setTimeOffDay(int timeOffDay) {
		this.timeOffDay = timeOffDay;
	}

	public void setTimeOffHour(float timeOffHour) {
		this.timeOffHour = timeOffHour;
	}

	public void setWorkAllowance(float workAllowance) {
		this.workAllowance = workAllowance;
	}

	public void setWorkDay(int workDay) {
		this.workDay = workDay;
	}

	public void setWorkHour(float workHour) {
		this.workHour = workHour;
	}

	public void setWorkPay(float workPay) {
		this.workPay = workPay;
	}

	@Override
	public String toString() {
		return "Report{" +
				"shiftName='" + shiftName + '\'' +
				", shiftDate='" + shiftDate + '\'' +
				", workDay=" + workDay +
				", workHour=" + workHour +
				", workPay=" + workPay +
				", overTimeDay=" + overTimeDay +
				", overTimeHour=" + overTimeHour +
				", timeOffDay=" + timeOffDay +
				", timeOffHour=" + timeOffHour +
				", workAllowance=" + workAllowance +
				'}';
	}
}
