/*
 * A province id and name that can cross a Parcel. ProvinceCreator rebuilds it in the field order
 * writeToParcel uses: id, then name.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.os.Parcel;
import android.os.Parcelable;

public class Province
        implements
        Parcelable
{

    public static final Parcelable.Creator CREATOR = new ProvinceCreator();
    private int provinceId;
    private String name;

    public Province(int id, String name)
    {
        provinceId = id;
        this.name = name;
    }
    Province(Parcel parcel)
    {
        // Set to -1 before reading; readFromParcel replaces it with the parceled id.
        provinceId = -1;
        readFromParcel(parcel);
    }

    public int getProvinceId()
    {
        return provinceId;
    }

    public String getName()
    {
        return name;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(provinceId);
        parcel.writeString(name);
    }
    public void readFromParcel(Parcel parcel)
    {
        provinceId = parcel.readInt();
        name= parcel.readString();
    }

}
