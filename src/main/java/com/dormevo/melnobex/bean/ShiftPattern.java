/*
 * Parcelable sync bean for a named repeat pattern whose shifts are kept as one string of uids
 * rather than a list. Parcelling writes the SyncBean fields, then name, then shiftUids, and the
 * Parcel constructor reads them back in that order.
 */
package com.dormevo.melnobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.sync.bean.SyncBean;

/** Repeat pattern bean which used to store repeat pattern data. */
public class ShiftPattern extends SyncBean implements Parcelable {

	// pattern name
	private String name;

	// pattern shift uids
	private String shiftUids;

	public ShiftPattern() {
	}

	/**
	 * The read order must match writeToParcel, or name and shiftUids swap.
	 */
	public ShiftPattern(Parcel in) {
        super(in);
        name = in.readString();
        shiftUids = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(shiftUids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShiftPattern> CREATOR = new Creator<ShiftPattern>() {
        @Override
        public ShiftPattern createFromParcel(Parcel in) {
            return new ShiftPattern(in);
        }

        @Override
        public ShiftPattern[] newArray(int size) {
            return new ShiftPattern[size];
        }
    };

    public String getName() {
		return name;
	}

	public String getShiftUids() {
		return shiftUids;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShiftUids(String shiftUids) {
		this.shiftUids = shiftUids;
	}

	/**
	 * Prints only the pattern's own fields, not the inherited sync fields.
	 */
	@Override
	public String toString() {
		return "ShiftPattern{" + "name='" + name + '\'' + ", shiftUids='" + shiftUids + '\'' + '}';
	}

}
