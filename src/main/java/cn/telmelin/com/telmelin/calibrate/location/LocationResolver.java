/*
 * Maps a SIM slot to carrier details and fills a CommonLocation for an OperatorKey. Slot lookups
 * go through the OperatorInfo that SimReaderFactory returns. resolveLocation uses LocationDatabase
 * when the key is "CN" and LocationFetcher otherwise, and returns a new CommonLocation whatever
 * the fill does.
 */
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

    public static CommonLocation resolveLocation(Context context, OperatorKey operatorKey)
    {
        CommonLocation commonlocation = new CommonLocation();
        // TextUtils.equals accepts null, so a null key takes the LocationFetcher branch.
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
    public static int getOperatorType(Context context, int slot)
    {
        int type = 0;
        String operatorCode = null;
        OperatorInfo operatorinfo = SimReaderFactory.getInstance(context);
        operatorCode = operatorinfo.getOperatorCode(slot);
        // An empty code from the first read leads to one more read of the same slot.
        if(TextUtils.isEmpty(operatorCode))
            operatorCode = operatorinfo.getOperatorCode(slot);
        // Codes 46000, 46002 and 46007 give 1, 46001 gives 2 and 46003 gives 3. A null or any
        // other code leaves 0.
        if(operatorCode != null)
            if(operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007"))
                type = 1;
            else if(operatorCode.equals("46001"))
                type = 2;
            else if(operatorCode.equals("46003"))
                type = 3;
        return type;
    }

    public static String getOperatorCode(Context context, int slot)
    {
        OperatorInfo operatorinfo = SimReaderFactory.getInstance(context);
        String operatorCode = operatorinfo.getOperatorCode(slot);
        if(TextUtils.isEmpty(operatorCode))
            operatorCode = operatorinfo.getOperatorCode(slot);
        return operatorCode;
    }

    /**
     * An unrecognized operator reaches getCarrierKey as type 0.
     */
    public static String getRegionCode(Context context, int slot)
    {
        return CarrierUtils.getCarrierKey(getOperatorType(context, slot));
    }
}
