/*
 * Carries the shown year and month through a view state save and restore. writeToParcel appends
 * year and then month after the superclass state, and the Parcel constructor reads them back in
 * that same order, so both must change together.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.state.SavedStateCreator;

public final class SavedMonthState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedMonthState> CREATOR = new SavedStateCreator(3);
    public final int year;
    public final int month;

    public SavedMonthState(Parcel parcel) {
        super(parcel);
        this.year = parcel.readInt();
        this.month = parcel.readInt();
    }

    public SavedMonthState(Parcelable parcelable, int year, int month) {
        super(parcelable);
        this.year = year;
        this.month = month;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
    }
}
