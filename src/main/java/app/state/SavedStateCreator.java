/*
 * Serves two saved-state types from one class, chosen by kind at construction, for both reading a
 * parcel and making arrays. The one-argument createFromParcel passes a null class loader to the
 * two-argument form.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.calendar.SavedMonthState;
import app.drawer.DrawerSavedState;

/**
 * Creates saved view states from a parcel: kind 3 the calendar's SavedMonthState, kind 11 the
 * drawer's DrawerSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        if (kind == 3) {
            return new SavedMonthState(parcel);
        }
        // Every kind other than 3, not only 11, ends here.
        return new DrawerSavedState(parcel, classLoader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Mirrors the createFromParcel branch so the array's element type matches the objects
        // created.
        if (kind == 3) {
            return new SavedMonthState[size];
        }
        return new DrawerSavedState[size];
    }
}
