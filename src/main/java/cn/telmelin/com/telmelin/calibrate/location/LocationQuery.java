/*
 * Static helpers that call the LocationDatabase singleton and turn its results into plain lists
 * and maps. Each call fetches the singleton with the given Context, so the first call anywhere
 * opens the database.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationQuery
{

    public static final ArrayList getProvinceNames(Context context)
    {
        ArrayList arraylist = new ArrayList();
        LocationDatabase instance = LocationDatabase.getInstance(context);
        // Names come out in ascending province id order, the key order of the sparse array.
        SparseArray sparsearray = instance.getProvinces();
        int count = sparsearray.size();
        for(int i = 0; i < count; i++)
        {
            Province province = (Province)sparsearray.valueAt(i);
            arraylist.add(province.getName());
        }
        return arraylist;
    }

    public static final CommonLocation findLocation(Context context, String mobileNumberStr, String province)
    {
        CommonLocation commonlocation = null;
        // A non-empty province is tried first, through getLocationByName, which matches city
        // names. Only when that finds nothing is mobileNumberStr used as a city code, keeping the
        // first of possibly several matches. The result is null when both miss.
        if(!TextUtils.isEmpty(province))
            commonlocation = LocationDatabase.getInstance(context).getLocationByName(province);
        if(commonlocation == null && !TextUtils.isEmpty(mobileNumberStr))
        {
            List list = LocationDatabase.getInstance(context).getLocationsByCode(mobileNumberStr);
            if(list != null && list.size() > 0)
                commonlocation = (CommonLocation)list.get(0);
        }
        return commonlocation;
    }

    public static HashMap getCityCodes(Context context, String provinceName)
    {
        HashMap hashmap = null;
        // A null context, an empty name or an unknown province gives null; a known province with
        // no cities gives an empty map. Keys are city names, so a repeated name keeps the later
        // city's code, which is stored as a decimal string.
        if(context != null && !TextUtils.isEmpty(provinceName))
        {
            LocationDatabase instance = LocationDatabase.getInstance(context);
            Province province = instance.getProvinceByName(provinceName);
            if(province != null)
            {
                hashmap = new HashMap();
                SparseArray sparsearray = LocationDatabase.getInstance(context).getCities(province.getProvinceId());
                int i = sparsearray.size();
                for(int j = 0; j < i; j++)
                {
                    City city = (City)sparsearray.valueAt(j);
                    hashmap.put(city.getName(), Integer.toString(city.getCode()));
                }

            }
        }
        return hashmap;
    }
}
