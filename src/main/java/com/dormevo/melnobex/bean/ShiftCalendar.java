/*
 * Parcelable sync bean for one scheduled shift on a date. It carries overtime, time-off, wage,
 * allowance, a note, the linked ShiftSetting and alarm data. writeToParcel and the Parcel
 * constructor mirror each other: SyncBean fields first, then the bean's own fields in one fixed
 * order, so a new field must be added at the same position in both. The ShiftSetting is nested as
 * its own parcelable and read back with ShiftSetting's class loader.
 */
package com.dormevo.melnobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.sync.bean.SyncBean;

/**
 * ShiftCalendar bean which used to store shift calendar data.
 */
public class ShiftCalendar extends SyncBean implements Parcelable {

    // shift uid
    private String shiftUid;

    // shift date
    private String shiftDate;

    // schedule id
    private int scheduleId;

    // allowance
    private float allowance;

    // overtime
    private int overTime;

    // time off
    private int timeOff;

    // wage
    private float wage;

    // shift note
    private String note;

    // link to shift setting
    private ShiftSetting shiftSetting;

    // shift alarm trigger date time
    private long alarmTrigger;

    // alarm id
    private int alarmId;

    public ShiftCalendar() {
    }

    /**
     * CREATOR calls this constructor, which reads the SyncBean part through super before the
     * fields below.
     */
    public ShiftCalendar(Parcel in) {
        super(in);
        shiftUid = in.readString();
        shiftDate = in.readString();
        scheduleId = in.readInt();
        // Parcel order is overTime, timeOff, wage, allowance, which is not the declaration order;
        // writeToParcel uses the same order, and both must change together.
        overTime = in.readInt();
        timeOff = in.readInt();
        wage = in.readFloat();
        allowance = in.readFloat();
        note = in.readString();
        // The class loader lets the nested ShiftSetting's CREATOR be found; a null setting written
        // with writeParcelable comes back as null.
        shiftSetting = in.readParcelable(ShiftSetting.class.getClassLoader());
        alarmTrigger = in.readLong();
        alarmId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shiftUid);
        dest.writeString(shiftDate);
        dest.writeInt(scheduleId);
        dest.writeInt(overTime);
        dest.writeInt(timeOff);
        dest.writeFloat(wage);
        dest.writeFloat(allowance);
        dest.writeString(note);
        // Flags are passed through so the nested setting is written under the same parcel flags as
        // this bean.
        dest.writeParcelable(shiftSetting, flags);
        dest.writeLong(alarmTrigger);
        dest.writeInt(alarmId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<ShiftCalendar> CREATOR = new Creator<ShiftCalendar>() {
        @Override
        public ShiftCalendar createFromParcel(Parcel in) {
            return new ShiftCalendar(in);
        }

        @Override
        public ShiftCalendar[] newArray(int size) {
            return new ShiftCalendar[size];
        }
    };

    public int getAlarmId() {
        return alarmId;
    }

    public long getAlarmTrigger() {
        return alarmTrigger;
    }

    public float getAllowance() {
        return allowance;
    }

    public String getNote() {
        return note;
    }

    public int getOverTime() {
        return overTime;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public ShiftSetting getShiftSetting() {
        return shiftSetting;
    }

    public int getTimeOff() {
        return timeOff;
    }

    public float getWage() {
        return wage;
    }

    public String getShiftUid() {
        return shiftUid;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTrigger(long alarmTrigger) {
        this.alarmTrigger = alarmTrigger;
    }

    public void setAllowance(float allowance) {
        this.allowance = allowance;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftSetting(ShiftSetting shiftSetting) {
        this.shiftSetting = shiftSetting;
    }

    public void setShiftUid(String shiftUid) {
        this.shiftUid = shiftUid;
    }

    public void setTimeOff(int timeOff) {
        this.timeOff = timeOff;
    }

    public void setWage(float wage) {
        this.wage = wage;
    }

    /**
     * Includes the nested ShiftSetting's own toString, so logging one calendar entry also prints
     * its setting.
     */
    @Override
    public String toString() {
        return "ShiftCalendar{" +
                "accountId=" + accountId +
                ", uid='" + uid + '\'' +
                ", updateVersion=" + updateVersion +
                ", shiftUid='" + shiftUid + '\'' +
                ", shiftDate='" + shiftDate + '\'' +
                ", scheduleId=" + scheduleId +
                ", overTime=" + overTime +
                ", timeOff=" + timeOff +
                ", wage=" + wage +
                ", allowance=" + allowance +
                ", note='" + note + '\'' +
                ", shiftSetting=" + shiftSetting +
                ", alarmTrigger=" + alarmTrigger +
                ", alarmId=" + alarmId +
                '}';
    }

}
