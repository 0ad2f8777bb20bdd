/*
 * Holds an operator key string and builds a country and locale key for a SIM slot. buildKey reads
 * the network and SIM country ISO codes for the slot through TelephonyProps. It then joins them
 * with the resource configuration locale and the default locale.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import cn.telmelin.com.telmelin.calibrate.utils.TelephonyProps;

import java.util.Locale;

public class OperatorKey
{

    /**
     * Read by LocationResolver, which compares it with "CN" to choose the location source.
     */
    private String key;

    public OperatorKey(Context context, String imsi)
    {
        initialize(context, imsi, 0);
    }

    public String getKey()
    {
        return key;
    }

    private void initialize(Context context, String imsi, int i)
    {

    }

    /**
     * Builds "networkIso-simIso-localeCountry-defaultCountry-defaultLanguage" from the given slot,
     * for example "cn-cn-CN-CN-zh". A null part is appended as the text "null".
     */
    public static String buildKey(Context context, int slot)
    {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkIso = TelephonyProps.getNetworkCountryIso(telephonymanager, slot);
        String simIso = TelephonyProps.getSimCountryIso(telephonymanager, slot);
        String locCountry = null;
        // Any failure while reading the resource configuration is ignored, and locCountry stays
        // null.
        try
        {
            Configuration configuration = context.getResources().getConfiguration();
            if(configuration != null && configuration.locale != null)
                locCountry =configuration.locale.getCountry();
        }
        catch(Exception exception) { }
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(networkIso);
        stringbuilder.append("-");
        stringbuilder.append(simIso);
        stringbuilder.append("-");
        stringbuilder.append(locCountry);
        stringbuilder.append("-");
        // The last two parts come from the JVM default locale, which can differ from the
        // configuration locale read above.
        stringbuilder.append(Locale.getDefault().getCountry());
        stringbuilder.append("-");
        stringbuilder.append(Locale.getDefault().getLanguage());
        return stringbuilder.toString();
    }
}
