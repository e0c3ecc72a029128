/*
 * Holds one shift's definition on top of the synced fields inherited from SyncBean: its name and
 * short name, colour, start and end time strings, wage, ordering sequence, linked alarm uid and
 * alarm offset in minutes. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the superclass fields first and then these nine fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Any field added or
 * reordered must change both methods together, or every value after the change is read from the
 * wrong slot.
 */
package com.dormevo.melnobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.sync.bean.SyncBean;

public class ShiftSetting extends SyncBean implements Parcelable {
    private String alarmUid;
    private String name;
    private String shortName;
    private int color;
    private String startTime;
    private String endTime;
    private float wage;
    private int sequence;
    /**
     * A new instance starts at -1 instead of 0, unlike the other numeric fields; -1 is stored and
     * round-tripped through the parcel like any other value.
     */
    private int alarmMinuteBefore = -1;

    /**
     * Leaves every field at its default, so alarmMinuteBefore stays -1 until a setter or
     * deserializer changes it.
     */
    public ShiftSetting() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getAlarmUid() {
        return alarmUid;
    }

    public void setAlarmUid(String alarmUid) {
        this.alarmUid = alarmUid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getWage() {
        return wage;
    }

    public void setWage(float wage) {
        this.wage = wage;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAlarmMinuteBefore() {
        return alarmMinuteBefore;
    }

    public void setAlarmMinuteBefore(int alarmMinuteBefore) {
        this.alarmMinuteBefore = alarmMinuteBefore;
    }

    @Override
    public String toString() {
        // Prints accountId, uid and updateVersion from SyncBean before this class's fields; string
        // fields are quoted and numbers are not.
        return "ShiftSetting{" +
                "accountId=" + accountId +
                ", uid='" + uid + '\'' +
                ", updateVersion=" + updateVersion +
                ", alarmUid='" + alarmUid + '\'' +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", color=" + color +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", wage=" + wage +
                ", sequence=" + sequence +
                ", alarmMinuteBefore=" + alarmMinuteBefore +
                '}';
    }

    /**
     * Rebuilds instances from a Parcel: createFromParcel delegates to the Parcel constructor, and
     * newArray returns a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<ShiftSetting> CREATOR =
            new Parcelable.Creator<ShiftSetting>() {
                public ShiftSetting createFromParcel(Parcel in) {
                    return new ShiftSetting(in);
                }

                public ShiftSetting[] newArray(int size) {
                    return new ShiftSetting[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(source) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(alarmUid);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeInt(color);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeFloat(wage);
        dest.writeInt(sequence);
        dest.writeInt(alarmMinuteBefore);
    }

    /**
     * Reads in exactly the write order. For example, if the writer swapped color and sequence, a
     * color of 3 would come back as the sequence.
     */
    public ShiftSetting(Parcel source) {
        super(source);
        alarmUid = source.readString();
        name = source.readString();
        shortName = source.readString();
        color = source.readInt();
        startTime = source.readString();
        endTime = source.readString();
        wage = source.readFloat();
        sequence = source.readInt();
        alarmMinuteBefore = source.readInt();
    }
}
