/*
 * Parcelable sync bean for one shift alarm: a time string plus an enabled flag and a
 * before-or-after flag. The parcel layout is the SyncBean fields first, then alarmTime, then each
 * boolean as one byte, 1 for true and 0 for false. The Parcel constructor must read in exactly
 * that order, or values land in the wrong fields.
 */
package com.dormevo.melnobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.sync.bean.SyncBean;

public class ShiftAlarm extends SyncBean implements Parcelable {

    // shift alarm time
    private String alarmTime;

    // shift alarm enable flag
    private boolean active;

    // shift alarm before time or after time flag
    private boolean beforeFlag;

    public ShiftAlarm() {
    }

    public ShiftAlarm(Parcel in) {
        super(in);
        alarmTime = in.readString();
        // Any nonzero byte reads as true, which matches the 1 that writeToParcel writes for true.
        active = in.readByte() != 0;
        beforeFlag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(alarmTime);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (beforeFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel, and newArray gives
     * it typed arrays of the requested size.
     */
    public static final Creator<ShiftAlarm> CREATOR = new Creator<ShiftAlarm>() {
        @Override
        public ShiftAlarm createFromParcel(Parcel in) {
            return new ShiftAlarm(in);
        }

        @Override
        public ShiftAlarm[] newArray(int size) {
            return new ShiftAlarm[size];
        }
    };

    public String getAlarmTime() {
        return alarmTime;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBeforeFlag() {
        return beforeFlag;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setBeforeFlag(boolean beforeFlag) {
        this.beforeFlag = beforeFlag;
    }

    @Override
    public String toString() {
        return "ShiftAlarm{" +
                ", alarmTime='" + alarmTime + '\'' +
                ", active='" + active + '\'' +
                ", beforeFlag='" + beforeFlag + '\'' +
                '}';
    }

}
