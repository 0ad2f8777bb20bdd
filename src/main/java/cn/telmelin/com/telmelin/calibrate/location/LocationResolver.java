package cn.telmelin.com.telmelin.calibrate.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.calibrate.operator.CarrierUtils;
import cn.telmelin.com.telmelin.calibrate.operator.SimReaderFactory;

@SuppressLint("NewApi")
public class LocationResolver
{

    public LocationResolver()
    {
    }

    /**
     * Only a key exactly equal to "CN" uses the local database. Any other key, including null,
     * goes to LocationFetcher. A new CommonLocation is returned even if nothing filled it.
     */
    public static CommonLocation resolveLocation(Context context, OperatorKey operatorKey)
    {
        CommonLocation commonlocation = new CommonLocation();
        if(TextUtils.equals(operatorKey.getKey(), "CN"))
        {
            LocationDatabase locationdatabase = LocationDatabase.getInstance(context);
            locationdatabase.fillLocation(operatorKey, commonlocation);
        } else
        {
            LocationFetcher locationfetcher = LocationFetcher.getInstance();
            locationfetcher.fillLocation(operatorKey, commonlocation);
        }
        return commonlocation;
    }
//检查运营商
    public static int getOperatorType(Context context, int i)
    {
        int j = 0;
        String s = null;
        OperatorInfo operatorinfo = SimReaderFactory.getInstance(context);
        s = operatorinfo.getOperatorCode(i);
        // One retry when the first read returns an empty code.
        if(TextUtils.isEmpty(s))
            s = operatorinfo.getOperatorCode(i);
        if(s != null)
            if(s.equals("46000") || s.equals("46002") || s.equals("46007"))
                j = 1;
            else if(s.equals("46001"))
                j = 2;
            else if(s.equals("46003"))
                j = 3;
        return j;
    }

    public static String getOperatorCode(Context context, int i)
    {
        OperatorInfo operatorinfo = SimReaderFactory.getInstance(context);
        String s = operatorinfo.getOperatorCode(i);
        if(TextUtils.isEmpty(s))
            s = operatorinfo.getOperatorCode(i);
        return s;
    }

    /**
     * An unrecognized operator reaches getCarrierKey as type 0.
     */
    public static String getRegionCode(Context context, int i)
    {
        return CarrierUtils.getCarrierKey(getOperatorType(context, i));
    }
}
