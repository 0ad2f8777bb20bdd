/*
 * The Creator that Province.CREATOR exposes. It rebuilds a Province through the package-private
 * Parcel constructor and allocates typed Province arrays.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.os.Parcel;

final class ProvinceCreator
        implements
        android.os.Parcelable.Creator
{

    ProvinceCreator()
    {
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createProvince(parcel);
    }

    public Object[] newArray(int i)
    {
        return newProvinceArray(i);
    }

    public Province createProvince(Parcel parcel)
    {
        return new Province(parcel);
    }

    public Province[] newProvinceArray(int i)
    {
        return new Province[i];
    }
}
