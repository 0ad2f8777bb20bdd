/*
 * Parcelable.Creator that rebuilds a SparseArrayParcelable from a parcel. It reads a SparseArray
 * with this class's class loader, so values of classes from this app can be unparcelled. It then
 * copies each key and value across in index order, which is ascending key order. newArray returns
 * an array of nulls of the requested size.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

final class SparseArrayParcelableCreator
        implements
        Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSparseArrayParcelable(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSparseArrayParcelableArray(i);
    }

    public SparseArrayParcelable readSparseArrayParcelable(Parcel parcel) {
        SparseArray sparseArray = parcel.readSparseArray(getClass().getClassLoader());
        SparseArrayParcelable result = new SparseArrayParcelable();
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);
            Object value = sparseArray.valueAt(i);
            result.put(key, value);
        }

        return result;
    }

    public SparseArrayParcelable[] newSparseArrayParcelableArray(int i) {
        return new SparseArrayParcelable[i];
    }
}
