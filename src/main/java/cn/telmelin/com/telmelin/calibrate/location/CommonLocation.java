/*
 * Holds a location as a country code, a names array (index 0 read as province, index 1 as city)
 * and a code, and carries it across a Parcel. writeToParcel and readFromParcel must keep the same
 * field order: country, name count, names, code, enabled flag.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonLocation
        implements
        Parcelable
{

    public static final Parcelable.Creator CREATOR = new LocationCreator();
    private String country;
    private String[] names;
    private boolean enabled = false;
    private String code;

    public CommonLocation()
    {

    }
    private CommonLocation(Parcel parcel)
    {
        readFromParcel(parcel);
    }

    /**
     * The varargs become names. For example, ("CN", null, null, "A", "B") gives province "A" and
     * city "B".
     */
    public CommonLocation(String country, String code, String s2, String... names)
    {
        this.country = country;
        this.names = names;
        this.code = code;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getProvince()
    {
        return hasProvince() ? names[0] : null;
    }

    public boolean hasProvince()
    {
        return names != null && names.length > 0;
    }

    public String getCity()
    {
        return hasCity() ? names[1] : null;
    }

    public boolean hasCity()
    {
        return names != null && names.length > 1;
    }

    public boolean hasLocation()
    {
        // This is the same test as hasProvince: any non-empty names array counts, even one whose
        // entries are null.
        return names != null && names.length != 0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(country);
        // The count goes first so readFromParcel can size its buffer. A null or empty array is
        // written as count 0 with no array after it.
        if(names != null && names.length > 0)
        {
            parcel.writeInt(names.length);
            parcel.writeStringArray(names);
        } else
        {
            parcel.writeInt(0);
        }
        parcel.writeString(code);
        parcel.writeInt(enabled ? 1 : 0);
    }

    public void readFromParcel(Parcel parcel)
    {
        country = parcel.readString();
        int count = parcel.readInt();
        // With count 0 no array follows, and names keeps its current value instead of being
        // cleared.
        if(count > 0)
        {
            names = new String[count];
            parcel.readStringArray(names);
        }
        code = parcel.readString();
        enabled = parcel.readInt() == 1;
    }

}
