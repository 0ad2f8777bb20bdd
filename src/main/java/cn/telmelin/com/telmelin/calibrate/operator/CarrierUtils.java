/*
 * Maps carrier keys to display strings, numeric carrier ids and brand names, and filters a
 * carrier's brand ids against counts given as JSON. Carrier ids 1 to 3 stand for CMCC, UNICOM and
 * TELECOM. Brand ids 1 to 8 are shared by getBrandName and the carrierNetworks table. Every method
 * is static and answers unknown input with null or -1 rather than throwing.
 */
package cn.telmelin.com.telmelin.calibrate.operator;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierUtils {
    /**
     * Brand ids per carrier key, matching getBrandName's cases: CMCC owns 1, 2, 3 and 7, UNICOM
     * owns 4, 5 and 8, and TELECOM owns 6. The table is filled once in the static block and only
     * read afterwards.
     */
    private static final HashMap carrierNetworks = new HashMap();

    static {
        carrierNetworks.put("CMCC", new int[]{1, 2, 3, 7});
        carrierNetworks.put("UNICOM", new int[]{4, 5, 8});
        carrierNetworks.put("TELECOM", new int[]{6});
    }

    /**
     * isShortName matters only for the three main carriers; every other key has a single string. A
     * null context, an empty key or an unlisted key gives null. Matching is case-sensitive, so
     * "cmcc" gives null.
     */
    public static final String getCarrierName(Context context, String carrier, boolean isShortName) {
        if (context == null || TextUtils.isEmpty(carrier)) {
            return null;
        }
        int resId = -1;
        if ("CMCC".equals(carrier)) {
            if (isShortName) {
                resId = R.string.Phone_Carrier_CM;
            } else {
                resId = R.string.Traffic_Carrier_CMCC;
            }
        } else if ("UNICOM".equals(carrier)) {
            if (isShortName) {
                resId = R.string.Phone_Carrier_CU;
            } else {
                resId = R.string.Traffic_Carrier_UNICOM;
            }
        } else if ("TELECOM".equals(carrier)) {
            if (isShortName) {
                resId = R.string.Phone_Carrier_CT;
            } else {
                resId = R.string.Traffic_Carrier_TELECOM;
            }
        } else if ("VNO".equals(carrier)) {
            resId = R.string.Traffic_Carrier_VNO;
        } else if ("Chinamcom".equals(carrier)) {
            resId = R.string.Traffic_Carrier_ZHM;
        } else if ("JDMobile".equals(carrier)) {
            resId = R.string.Traffic_Carrier_JDM;
        } else if ("G++".equals(carrier)) {
            resId = R.string.Traffic_Carrier_GOME;
        } else if ("35COM".equals(carrier)) {
            resId = R.string.Traffic_Carrier_35;
        } else if ("UYOU".equals(carrier)) {
            resId = R.string.Traffic_Carrier_UYOU;
        }
        if (resId != -1) {
            return context.getString(resId);
        }
        return null;
    }

    /**
     * Inverse of getCarrierId for ids 1 to 3; any other id, including -1, gives null.
     */
    public static final String getCarrierKey(int carrierId) {
        String key = null;
        switch (carrierId) {
            case 1:
                key = "CMCC";
                break;
            case 2:
                key = "UNICOM";
                break;
            case 3:
                key = "TELECOM";
                break;
        }
        return key;
    }

    public static final int getCarrierId(String carrier) {
        if ("CMCC".equals(carrier)) {
            return 1;
        } else if ("UNICOM".equals(carrier)) {
            return 2;
        } else if ("TELECOM".equals(carrier)) {
            return 3;
        }
        return -1;
    }

    /**
     * A null context or a brand id outside 1 to 8 gives null.
     */
    public static final String getBrandName(Context context, int brandId) {
        int resId = -1;
        String ret = null;
        if (context == null) {
            return ret;
        }
        switch (brandId) {
            case 1:
                resId = R.string.Traffic_Carrier_CMCC_Brand_Global;
                break;
            case 2:
                resId = R.string.Traffic_Carrier_CMCC_Brand_MZone;
                break;
            case 3:
                resId = R.string.Traffic_Carrier_CMCC_Brand_ShenZhou;
                break;
            case 4:
                resId = R.string.Traffic_Carrier_UNICOM_Brand_2G;
                break;
            case 5:
                resId = R.string.Traffic_Carrier_UNICOM_Brand_3G;
                break;
            case 6:
                resId = R.string.Traffic_Carrier_TELECOM_Brand;
                break;
            case 7:
                resId = R.string.Traffic_Carrier_CMCC_Brand_He4G;
                break;
            case 8:
                resId = R.string.Traffic_Carrier_UNICOM_Brand_4G;
                break;
        }
        if (resId != -1) {
            ret = context.getString(resId);
        }
        return ret;
    }

    /**
     * Keeps, in table order, the carrier's brand ids whose JSON entry (keyed by the id as a
     * string) is positive. For UNICOM with {"4":2,"5":0,"8":"1"}, optInt also converts the string
     * "1", so the result is [4, 8]. An unknown carrier, empty or invalid JSON, or no positive
     * entry gives null, never an empty array.
     */
    public static final int[] filterSupportedIds(String carrier, String json) {
        int[] networks = (int[]) carrierNetworks.get(carrier);
        if (networks == null) {
            return null;
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList supported = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (int i = 0; i < networks.length; ++i) {
                if (jsonObject.optInt("" + networks[i], 0) > 0) {
                    supported.add(networks[i]);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. Because supported stays empty, the method then
            // returns null.
            e.printStackTrace();
        }

        int[] ret = null;
        if (supported.size() > 0) {
            ret = new int[supported.size()];
            for (int j = 0; j < supported.size(); ++j) {
                ret[j] = (Integer) supported.get(j);
            }
            return ret;
        }
        return null;
    }
}
