/*
 * SparseArray subclass that writes itself with Parcel.writeSparseArray; reading it back goes
 * through SparseArrayParcelableCreator.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * A SparseArray that can be parceled; its values must be parcelable too.
 */
public class SparseArrayParcelable extends SparseArray implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SparseArrayParcelableCreator();

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSparseArray(this);
    }
}
