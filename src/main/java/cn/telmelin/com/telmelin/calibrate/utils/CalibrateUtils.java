/*
 * Static helpers for traffic calibration. They read per-SIM query numbers and codes from
 * SettingsCache, and sum combo rows through the content resolver. They also inspect the active
 * network and the preferred APN, and copy a bundled database out of assets. Finally they turn
 * numeric result codes into string resources and toasts. Per-SIM preference keys are built by
 * withSimSuffix before every SettingsCache read here.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.flowmonitor.R;

import cn.telmelin.com.telmelin.calibrate.db.CalibrateDao;
import cn.telmelin.com.telmelin.calibrate.db.ComboColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;

public class CalibrateUtils {
    private static final String LOG_TAG = "CalibrateUtils";

    /**
     * Result codes turned into messages by getResultStringRes: zero is success, 1 means a run is
     * in progress, and negative values are failures.
     */
    private static final int NUMBER_CALIBRATE_SUCCESS = 0;
    private static final int NUMBER_CALIBRATE_REFACTORY_PERIOD = -2;
    private static final int NUMBER_CALIBRATE_NO_NETWORK = -1;
    private static final int NUMBER_CALIBRATE_EXCEPTION_SENDING_SMS = -4;
    private static final int NUMBER_CALIBRATE_REQUEST_CODE_NOT_FOUND = -5;
    private static final int NUMBER_CALIBRATE_SEND_SMS_FAILED = -6;
    private static final int NUMBER_CALIBRATE_SERVER_ERROR = -7;
    private static final int NUMBER_CALIBRATE_CHECK_NUMBER_FAILED = -8;
    private static final int NUMBER_CALIBRATE_NETWORK_ERROR = -9;
    private static final int NUMBER_CALIBRATE_SAVE_TO_DATABASE_FAILED = -10;
    private static final int NUMBER_CALIBRATE_INCOMPLETE_DATA = -11;
    private static final int NUMBER_CALIBRATE_TIMEOUT = -21;
    private static final int NUMBER_CALIBRATE_IN_PROGRESS = 1;

    /**
     * Ten service numbers, all gathered into CARRIER_SERVICE_NUMBERS by the static block below.
     */
    private static final String CALIBRATE_NUMBER1 = "10086";
    private static final String CALIBRATE_NUMBER2 = "10010";
    private static final String CALIBRATE_NUMBER3 = "10086977";
    private static final String CALIBRATE_NUMBER4 = "10011";
    private static final String CALIBRATE_NUMBER5 = "10018";
    private static final String CALIBRATE_NUMBER6 = "10000";
    private static final String CALIBRATE_NUMBER7 = "10001";
    private static final String CALIBRATE_NUMBER8 = "100010009";
    private static final String CALIBRATE_NUMBER9 = "10001003";
    private static final String CALIBRATE_NUMBER10 = "10001009";

    /**
     * Raw, public and mutable set filled once at class load; callers test membership with the
     * string form of a number.
     */
    public static final HashSet CARRIER_SERVICE_NUMBERS = new HashSet();
    static {
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER1);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER2);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER3);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER4);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER5);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER6);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER7);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER8);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER9);
        CARRIER_SERVICE_NUMBERS.add(CALIBRATE_NUMBER10);
    }

    /**
     * Base preference keys. The _manual variant is read first and the plain one only when it is
     * empty, for both code and number.
     */
    private static final String PREF_QUERY_CODE_MANUAL = "query_code_manual";
    private static final String PREF_QUERY_CODE = "query_code";
    private static final String PREF_QUERY_NUMBER_MANUAL = "query_number_manual";
    private static final String PREF_QUERY_NUMBER = "query_number";
    /**
     * Shared comparator that orders strings by locale collation rather than by char value; see
     * CollatorComparator.
     */
    public static Comparator collationComparator = new CollatorComparator();

    // The second SIM's preference keys end with "1"
    public static String withSimSuffix(String key, int simId) {
        // Any nonzero simId gets the same suffix, appended as the digit 1: "query_code" with simId
        // 1 or 2 becomes "query_code1".
        if (simId != 0)
            key += 1;

        return key;
    }

    /**
     * Returns a read-write handle on name_2.db, copied from the asset called name only when that
     * file is absent. Before copying, it removes name.db and name_1.db and their journals. An
     * existing name_2.db is opened as is and never refreshed from assets.
     */
    public static SQLiteDatabase openDatabaseFromAssets(Context context, String name) {
        File dbFile = context.getDatabasePath(name + "_2.db");
        if (!dbFile.exists()) {
            File oldDbFile = context.getDatabasePath(name + ".db");
            if (oldDbFile.exists())
                oldDbFile.delete();

            oldDbFile = context.getDatabasePath(name + ".db-journal");
            if (oldDbFile.exists())
                oldDbFile.delete();

            // The loop runs once, for i = 1, removing name_1.db and name_1.db-journal.
            for (int i = 1; i < 2; i++) {
                oldDbFile = context.getDatabasePath(name + "_" + i + ".db");
                if (oldDbFile.exists())
                    oldDbFile.delete();

                oldDbFile = context.getDatabasePath(name + "_" + i + ".db-journal");
                if (oldDbFile.exists())
                    oldDbFile.delete();
            }

            // A failed copy is deleted, so the open below fails and a later call copies again.
            try {
                FileOutputStream fos = new FileOutputStream(dbFile);
                // The asset is opened by the bare name, without the _2.db suffix used for the
                // output file.
                InputStream is = context.getAssets().open(name);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop.
                for (int count = is.read(buffer); count > 0; count = is.read(buffer)) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                dbFile.delete();
            }
        }

        return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * True only when the active network is neither Wi-Fi nor Ethernet and its extra info matches
     * one of four WAP APN names, ignoring case. No active network makes getType throw inside the
     * try, and the result stays false.
     */
    public static boolean isWapNetwork(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                String extraInfo = networkInfo.getExtraInfo();
                if (extraInfo != null)
                    result = extraInfo.equalsIgnoreCase("cmwap") || extraInfo.equalsIgnoreCase("ctwap") || extraInfo.equalsIgnoreCase("3gwap") || extraInfo.equalsIgnoreCase("uniwap");
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns 0, so the sum queries below always fall through to the content provider.
     */
    public static long readCachedTotal(int type, int simId) {
        return 0;
    }

    /**
     * Sums the total column of combo rows for one type and SIM; the selection is two concatenated
     * ints, so it needs no escaping. Errors while reading the cursor are logged and 0 is returned.
     * An exception from the query call itself sits outside the try and reaches the caller.
     */
    public static long querySumTotal(Context context, int type, int simId) {
        long read = readCachedTotal(type, simId);
        if (read <= 0) {
            String trafficSelection = "type=" + type + " AND simId=" + simId;
            Cursor cursor = context.getContentResolver().query(ComboColumns.comboUri, new String[]{"SUM(total)"}, trafficSelection, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    read = cursor.getLong(0);
                } else {
                    Log.wtf(LOG_TAG, "no data found");
                }
            } catch (Exception e) {
                Log.wtf(LOG_TAG, e);
            } finally {
                closeQuietly(cursor);
            }
        }

        return read;
    }

    /**
     * Same flow as querySumTotal over the used column, but with no catch. An exception while
     * reading reaches the caller, and an empty cursor returns 0 without a log line.
     */
    public static long querySumUsed(Context context, int type, int simId) {
        long read = readCachedTotal(type, simId);
        if (read <= 0) {
            String selection = "type=" + type + " AND simId=" + simId;
            Cursor cursor = context.getContentResolver().query(ComboColumns.comboUri, new String[]{"SUM(used)"}, selection, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    read = cursor.getLong(0);
                }
            } finally {
                closeQuietly(cursor);
            }
        }

        return read;
    }

    /**
     * Never returns null: a non-empty manual number wins, then the stored one, then "" when
     * neither is set.
     */
    public static String getQueryNumber(Context context, int simId) {
        SettingsCache settings = SettingsCache.getInstance(context);
        String number = settings.getString(withSimSuffix(PREF_QUERY_NUMBER_MANUAL, simId));
        if (TextUtils.isEmpty(number))
            number = settings.getString(withSimSuffix(PREF_QUERY_NUMBER, simId));

        return number != null ? number : "";
    }

    /**
     * Manual code first, then the stored one. May return null. Every "MM" becomes the current
     * month (1 to 12) padded to two digits: September gives "09", November gives "11".
     */
    public static String getQueryCode(Context context, int simId) {
        String code = SettingsCache.getInstance(context).getString(withSimSuffix(PREF_QUERY_CODE_MANUAL, simId));
        if (TextUtils.isEmpty(code))
            code = SettingsCache.getInstance(context).getString(withSimSuffix(PREF_QUERY_CODE, simId));

        if (!TextUtils.isEmpty(code) && code.contains("MM")) {
            Calendar calendar = new GregorianCalendar();
            // Calendar.MONTH is zero-based, January being 0, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            code = code.replace("MM", month < 10 ? "0" + month : String.valueOf(month));
        }

        return code;
    }

    /**
     * Returns the proxy column of the preferred APN rows. When that column is empty, a listed WAP
     * APN name picks a fixed proxy and stops the loop. Otherwise the loop keeps the last row's
     * value, which may be empty or null. The built-in default survives only when no row is read,
     * or when an exception is thrown before the first row.
     */
    public static String getApnProxy(Context context) {
        String[] apnProjections = {"apn", "proxy", "port"};
        Cursor cursor = null;
        String proxy = "10.0.0.172";
        try {
            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
            cursor = context.getContentResolver().query(uri,
                    apnProjections, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String apn = cursor.getString(cursor.getColumnIndex("apn"));
                    proxy = cursor.getString(cursor.getColumnIndex("proxy"));
                    if (TextUtils.isEmpty(proxy)) {
                        if ("cmwap".equalsIgnoreCase(apn) || "uniwap".equalsIgnoreCase(apn)
                                || "3gwap".equalsIgnoreCase(apn)) {
                            proxy = "10.0.0.172";
                            break;
                        } else if ("ctwap".equalsIgnoreCase(apn)) {
                            proxy = "10.0.0.200";
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return proxy;
    }

    /**
     * simId is unused. Every code maps to some string in getResultStringRes, with unknown codes
     * mapped to a generic error, so the strRes > 0 check filters only a non-positive id.
     */
    public static void showCalibrateResult(Context context, int simId, int result) {
        int strRes = getResultStringRes(result);
        if (strRes > 0) {
            Toast.makeText(context, context.getString(strRes), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * SERVER_ERROR and CHECK_NUMBER_FAILED share one message. Any code not listed, for example -3,
     * which no constant uses, falls to the unknown-error string.
     */
    public static int getResultStringRes(int result) {
        int strRes;
        switch (result) {
            case NUMBER_CALIBRATE_SUCCESS:
                strRes = R.string.result_success;
                break;
            case NUMBER_CALIBRATE_INCOMPLETE_DATA:
                strRes = R.string.result_error_data_incomplete;
                break;
            case NUMBER_CALIBRATE_NETWORK_ERROR:
                strRes = R.string.result_error_network;
                break;
            case NUMBER_CALIBRATE_REFACTORY_PERIOD:
                strRes = R.string.result_error_refactory_period;
                break;
            case NUMBER_CALIBRATE_NO_NETWORK:
                strRes = R.string.result_error_no_network;
                break;
            case NUMBER_CALIBRATE_REQUEST_CODE_NOT_FOUND:
                strRes = R.string.result_error_request_code_not_found;
                break;
            case NUMBER_CALIBRATE_SEND_SMS_FAILED:
                strRes = R.string.result_error_send_sms;
                break;
            case NUMBER_CALIBRATE_EXCEPTION_SENDING_SMS:
                strRes = R.string.result_error_exception_sending_sms;
                break;
            case NUMBER_CALIBRATE_TIMEOUT:
                strRes = R.string.result_error_timeout;
                break;
            case NUMBER_CALIBRATE_SERVER_ERROR:
            case NUMBER_CALIBRATE_CHECK_NUMBER_FAILED:
                strRes = R.string.result_error_server;
                break;
            case NUMBER_CALIBRATE_SAVE_TO_DATABASE_FAILED:
                strRes = R.string.result_error_save_to_db;
                break;

            case NUMBER_CALIBRATE_IN_PROGRESS:
                strRes = R.string.result_error_calibrating;
                break;
            default:
                strRes = R.string.result_error_unkown;
                break;
        }
        return strRes;
    }

    /**
     * A network that is still connecting counts as available; a missing ConnectivityManager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Null-safe, and any exception from close is swallowed, so finally blocks that call it cannot
     * throw from here.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only a stored read flag of exactly 1 counts as read.
     */
    public static boolean isResultRead(Context context) {
        int flag = CalibrateDao.getRead(context);
        return flag == 1;
    }

    /**
     * Calibration can run when the query number and code for the first SIM are known, or when its
     * area and operator are set so they can be looked up.
     */
    public static boolean isCalibrateAvailable(Context context) {
        SettingsCache settings = SettingsCache.getInstance(context);
        return (!TextUtils.isEmpty(getQueryNumber(context, 0)) && !TextUtils.isEmpty(getQueryCode(context, 0)))
                || (!TextUtils.isEmpty(settings.getString("area_code")) && !TextUtils.isEmpty(settings.getString("operator_name")));
    }

    /**
     * Only 2, 3 and 4 have their own strings; every other value, including 1, 0 and negatives,
     * gives calibrate_result_1.
     */
    public static int getCalibrateResultRes(int result) {
        int strRes = R.string.calibrate_result_1;
        switch (result) {
            case 2:
                strRes = R.string.calibrate_result_2;
                break;
            case 3:
                strRes = R.string.calibrate_result_3;
                break;
            case 4:
                strRes = R.string.calibrate_result_4;
                break;
        }
        return strRes;
    }
}
