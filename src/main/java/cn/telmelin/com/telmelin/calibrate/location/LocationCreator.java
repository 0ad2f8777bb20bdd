/*
 * Parcelable.Creator for CommonLocation: each instance starts empty and is filled by
 * readFromParcel.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.os.Parcel;

/**
 * Backs CommonLocation.CREATOR: reads a CommonLocation in the order writeToParcel wrote it.
 */
final class LocationCreator
        implements
        android.os.Parcelable.Creator
{

    public Object createFromParcel(Parcel parcel)
    {
        CommonLocation location = new CommonLocation();
        location.readFromParcel(parcel);
        return location;
    }

    public Object[] newArray(int i)
    {
        // The elements of the new array all start as null.
        return new CommonLocation[i];
    }
}
