/*
 * Saves a drawer's open gravity and its four lock modes across state restore.
 */
package app.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

public final class DrawerSavedState extends AbsSavedState {
    /**
     * SavedStateCreator kind 11 builds this class from a parcel.
     */
    public static final Parcelable.Creator<DrawerSavedState> CREATOR = new SavedStateCreator(11);
    public int openDrawerGravity;
    public int lockModeLeft, lockModeRight, lockModeStart, lockModeEnd;

    public DrawerSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public DrawerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.openDrawerGravity = 0;
        // Read in the same order writeToParcel writes: gravity, then left, right, start and end
        // lock modes. Any change must be made on both sides.
        this.openDrawerGravity = parcel.readInt();
        this.lockModeLeft = parcel.readInt();
        this.lockModeRight = parcel.readInt();
        this.lockModeStart = parcel.readInt();
        this.lockModeEnd = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.openDrawerGravity);
        parcel.writeInt(this.lockModeLeft);
        parcel.writeInt(this.lockModeRight);
        parcel.writeInt(this.lockModeStart);
        parcel.writeInt(this.lockModeEnd);
    }
}
