/*
 * Looks up carrier and query data in the calib database opened by
 * CalibrateUtils.openDatabaseFromAssets. Each method opens the database, runs one parameterized
 * query, and closes both the database and the cursor on every path. An Exception is logged and
 * turned into a null result, while other throwables are rethrown after cleanup. The operatorKey
 * argument is bound to the city_code column, and CarrierUtils converts mccId to a numeric carrier
 * ID. getQueryPair chains getOperatorJson with a second lookup in the query table.
 */
package cn.telmelin.com.telmelin.calibrate.operator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;

public class CarrierCatalog {
    /**
     * Returns one carrier key per distinct mcc_id stored for the city code, in the order the
     * grouped rows come back. It returns null when nothing matches or the query fails.
     */
    public static String[] getCarrierKeys(Context context, String cityCode) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = CalibrateUtils.openDatabaseFromAssets(context, "calib");
            cursor = database.rawQuery("SELECT data.mcc_id FROM data WHERE data.city_code=? group by mcc_id", new String[]{cityCode});
            if (cursor == null || !cursor.moveToFirst()) {
                if (database != null) {
                    database.close();
                }
                CalibrateUtils.closeQuietly(cursor);
                return null;
            }
            // getCount gives the number of grouped rows, so each distinct mcc_id fills exactly one
            // slot.
            String[] result = new String[cursor.getCount()];
            int pos = 0;
            do {
                result[pos] = CarrierUtils.getCarrierKey(cursor.getInt(0));
                pos++;
            } while (cursor.moveToNext());
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            return result;
        } catch (Exception e) {
            Log.wtf("OperatorProvider", e);
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            return null;
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            throw th;
        }
    }

    /**
     * Only the op_id of the first matching row is used, and CarrierUtils filters it against mccId.
     * Null is returned when no row matches or an error occurs.
     */
    public static int[] getOperatorIds(Context context, String operatorKey, String mccId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int[] ids = null;
        try {
            database = CalibrateUtils.openDatabaseFromAssets(context, "calib");
            cursor = database.rawQuery("SELECT data.op_id FROM data WHERE data.city_code=? AND mcc_id=?", new String[]{operatorKey, String.valueOf(CarrierUtils.getCarrierId(mccId))});
            if (cursor != null && cursor.moveToFirst()) {
                ids = CarrierUtils.filterSupportedIds(mccId, cursor.getString(0));
            }
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Exception e) {
            Log.wtf("OperatorProvider", e);
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            throw th;
        }
        return ids;
    }

    /**
     * Resolves the query number and code for one enum value. The operator JSON maps the value, as
     * a string key, to a query-table _id; for example, JSON {"3":12} with enumValue 3 looks up _id
     * 12.
     */
    public static Pair getQueryPair(Context context, String operatorKey, String mccId, int enumValue) {
        String operatorJson = getOperatorJson(context, operatorKey, mccId);
        int queryId = 0;
        if (TextUtils.isEmpty(operatorJson)) {
            return null;
        }
        try {
            // optInt yields 0 for a missing or non-numeric key, and a parse failure leaves queryId
            // at 0, so both cases end in null below.
            queryId = new JSONObject(operatorJson).optInt(enumValue+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Zero or negative IDs return null without opening the database.
        if (queryId <= 0) {
            return null;
        }
        Pair pair = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = CalibrateUtils.openDatabaseFromAssets(context, "calib");
            cursor = database.rawQuery("SELECT query.query_number,query.query_code FROM query WHERE query._id=?", new String[]{queryId +""});
            if (cursor != null && cursor.moveToFirst()) {
                // The pair holds query_number first and query_code second, both read as strings.
                pair = new Pair<>(cursor.getString(0), cursor.getString(1));
            }
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Exception e2) {
            Log.wtf("OperatorProvider", e2);
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            throw th;
        }
        return pair;
    }

    /**
     * Runs the same op_id lookup as getOperatorIds but returns the raw text of the first match,
     * which getQueryPair parses as JSON. It returns null when nothing matches or the query fails.
     */
    public static String getOperatorJson(Context context, String operatorKey, String mccId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String json = null;
        try {
            database = CalibrateUtils.openDatabaseFromAssets(context, "calib");
            cursor = database.rawQuery("SELECT data.op_id FROM data WHERE data.city_code=? AND data.mcc_id=?", new String[]{operatorKey, String.valueOf(CarrierUtils.getCarrierId(mccId))});
            if (cursor != null && cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Exception e) {
            Log.wtf("OperatorProvider", e);
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            CalibrateUtils.closeQuietly(cursor);
            throw th;
        }
        return json;
    }
}
