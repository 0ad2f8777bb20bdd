/*
 * Keeps per-uid network traffic in the SQLite tables hourly, daily and monthly, plus per-app
 * network switches in applist_switch and saved-traffic records in tbl_savetraffic, all through the
 * single instance from getInstance. Writes enter through saveUidTrafficList, which for each valid
 * record computes the time_unit key of each table and either inserts a row or merges into the row
 * with the same uid and time_unit. Readers query one table, most of them skipping the app's own
 * uid, and several fold rows per uid through toFlowDataList. Uninstalling an app negates its uid
 * in all three tables, which is what the uid<0 queries later find. init must run before any
 * database method; a separate SharedPreferences file keeps a per-day counter.
 */
package cn.telmelin.com.telmelin.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalStorage {
    /**
     * Created eagerly with the class, and the constructor is private, so every caller shares this
     * one object and its context field.
     */
    private static LocalStorage instance = new LocalStorage();

    /**
     * Formats the current day as two-digit year, month and day; the resulting text is the key of
     * the per-day counter in the ".c" preferences file.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");

    /**
     * Stays null until init runs; getDatabase and getAllCounts both read it, so database and
     * counter reads depend on init having been called first.
     */
    private Context context = null;
    LruCache cache = new LruCache(512);

    private LocalStorage() {
    }

    /**
     * Uses the context passed in rather than the stored one, so it works before init. A missing
     * key reads as 0, which makes the first call of a day store 1 and each later call that day add
     * one.
     */
    public void incrementDailyCount(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(".c", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = dateFormat.format(new Date(System.currentTimeMillis()));
        long count = prefs.getLong(key, 0) + 1;
        editor.putLong(key, count);
        FlowPrefs.applyEditor(editor);
    }

    /**
     * Returns every day key with its count from the same file incrementDailyCount writes, using
     * the context stored by init.
     */
    public Map getAllCounts() {
        SharedPreferences prefs = context.getSharedPreferences(".c", Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    public static LocalStorage getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    /**
     * Fetched again on every call rather than cached here; every read and write below goes through
     * this method.
     */
    private SQLiteDatabase getDatabase() {
        return Main_DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 获取app的当日数据
     */
    public List getCurDayFlowData() {
        // Reads every hourly row except those of the app's own uid, then folds them with
        // toFlowDataList so each uid appears once with its totals summed over all stored hours.
        Logger.logDebug("storage", "getCurDayFlowData");
        long b = System.currentTimeMillis();
        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            String where = "uid!=?";
            // The hourly table is keyed only by hour of day, so the whole table is treated as the
            // current day's data until deleteHourlyData empties it.
            cursor = db.query("hourly", null, where, new String[]{GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List fs = toFlowDataList(rst);
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getCurDayFlowData:"+(e-b));
        return fs;
    }

    /**
     * 获取app的当日数据
     */
    public List getCurDayUidData() {
        // Runs the same query as getCurDayFlowData but returns the raw UidTrafficData rows, one
        // per uid per stored hour, without folding them per uid.
        Logger.logDebug("storage", "getCurDayUidData");
        long b = System.currentTimeMillis();
        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            String where = "uid!=?";
            cursor = db.query("hourly", null, where, new String[]{GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getCurDayUidData:"+(e-b));
        return rst;
    }

    /**
     * Returns one hour's traffic per uid; timeUnit must be the hour-of-day value that getTimeUnit
     * stores for HOURLY rows.
     */
    public List getHourlyData(int timeUnit) {
        Logger.logDebug("storage", "getHourlyData");
        long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();

        SQLiteDatabase db = getDatabase();

        Cursor cursor = null;

        try {
            String where = "time_unit=? and uid!=?";
            cursor = db.query("hourly", null, where, new String[]{timeUnit + "", GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List fs = toFlowDataList(rst);
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getHourlyData:"+(e-b));
        return fs;
    }

    /**
     * Returns one day's traffic per uid; timeUnit must use the same CommonUtil.encodeDate form
     * that getTimeUnit stores for DAILY rows, or no rows match.
     */
    public List getDayData(int timeUnit) {
        Logger.logDebug("storage", "getDayData");
        Long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();

        SQLiteDatabase db = getDatabase();

        Cursor cursor = null;

        try {
            String where = "time_unit=? and uid!=?";
            cursor = db.query("daily", null, where, new String[]{timeUnit + "", GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List fs = toFlowDataList(rst);
        Long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getDayData:"+(e-b));
        return fs;
    }

    /**
     * 获取app的当月数据
     */
    public List getCurMonthData() {
        // Returns the current month's monthly rows unfolded, skipping the app's own uid; each uid
        // has at most one such row because writes merge on uid and time_unit.
        Logger.logDebug("storage", "getCurMonthData");

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();

        Cursor cursor = null;
        // Adds one exactly as getTimeUnit does for MONTHLY, so the key read here matches the key
        // written by saveUidTrafficList.
        int month = Main_DbHelper.getMonth() + 1;
        try {
            String where = "time_unit=? and uid!=?";
            cursor = db.query("monthly", null, where, new String[]{month + "", GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rst;
    }

    /**
     * Returns every hourly row of one uid, unmerged, in table order; unlike the list readers it
     * does not exclude the app's own uid, so that uid can be requested too.
     */
    public List getDailyAllDataForUid(int uid) {
        Logger.logDebug("storage", "getDailyAllDataForUid");
        Long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();

        Cursor cursor = null;

        try {
            String where = "uid=?";
            cursor = db.query("hourly", null, where, new String[]{uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getDailyAllDataForUid:"+(e-b));
        return rst;
    }

    /**
     * Reads daily rows of one uid whose time_unit lies within startDate and endDate, both ends
     * included; the bounds must be in the encoded day form stored for DAILY rows.
     */
    public List getMonthlyAllDataForUid(int startDate,int endDate,int uid) {
        Logger.logDebug("storage", "getMonthlyAllDataForUid");
        Long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();

        Cursor cursor = null;

        try {
            Logger.logDebug("LocalStorage", "startDate:" + startDate+",endDate:"+endDate);
            String where = "uid=? and time_unit>=? and time_unit<=?";
            cursor = db.query("daily", null, where, new String[]{uid + "",startDate+"",endDate+""}, null, null, null);
            Logger.logDebug("LocalStorage","count:"+cursor.getCount());
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getMonthlyAllDataForUid:"+(e-b));
        return rst;
    }

    /**
     * 获取app的每日数据
     */
    public List getAllDayData() {
        // Returns all daily rows except the app's own uid, unfolded, so a uid with traffic on
        // several stored days appears once per day.
        Logger.logDebug("storage", "getAllDayData");
        long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            String where = "uid!=?";
            cursor = db.query("daily", null, where, new String[]{GApplication.uid + ""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAllDayData:"+(e-b));
        return rst;
    }

    /**
     * 获取一段时间内的日流量数据
     */
    public ArrayList getTimeInterval(long startTime,long endTime,boolean isGraphic) {
        // Reads daily rows between startTime and endTime inclusive, skipping the app's own uid,
        // and folds them per uid, so each app appears once with totals summed over the range.
        Logger.logDebug("storage", "getTimeInterval");
        long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // With isGraphic the extra uid>0 drops rows negated by onAppUninstalled as well as uid
            // 0; without it those rows are kept and folded like any other uid.
            String where = isGraphic?"uid!=? and time_unit>=? and time_unit<=?"+" and uid>0":"uid!=? and time_unit>=? and time_unit<=?";
            cursor = db.query("daily", null, where, new String[]{GApplication.uid + "", startTime + "", endTime+""}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList fs = toFlowDataList(rst);
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAllDayData:"+(e-b));
        return fs;
    }

    /**
     * 获取当日已卸载的应用数据
     */
    public List getDayUninstallAppDataList() {
        // Finds hourly rows whose uid was negated by onAppUninstalled, so each entry is an
        // uninstalled app's traffic for one stored hour.
        Logger.logDebug("storage", "getDayUninstallAppDataList");
        long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            String where = "uid<0";
            // The filter holds no placeholders, so an empty argument array is passed.
            cursor = db.query(getTableName(TABLE_TYPE.HOURLY), null, where, new String[]{}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAllDayData:"+(e-b));
        return rst;
    }

    /**
     * 获取当月已卸载的应用数据
     */
    public List getMonthUninstallAppDataList() {
        // Reads the daily table, so the result holds one row per uninstalled uid per stored day
        // rather than one per month, and is not folded per uid.
        Logger.logDebug("storage", "getMonthUninstallAppDataList");
        long b = System.currentTimeMillis();

        List rst = new ArrayList<UidTrafficData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            String where = "uid<0";
            cursor = db.query(getTableName(TABLE_TYPE.DAILY), null, where, new String[]{}, null, null, null);
            while (cursor.moveToNext()) {
                UidTrafficData item = new UidTrafficData();
                rst.add(item.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.logDebug("LocalStorage", "get all month data error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAllDayData:"+(e-b));
        return rst;
    }

    /**
     * Returns the smallest time_unit in the daily table in its stored encoded form; if the query
     * throws, the result stays 0.
     */
    public int getMinDate(){
        int rst = 0;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String sql = "select min(time_unit) as mindate from "+getTableName(TABLE_TYPE.DAILY)+";";
        try{
            cursor = db.rawQuery(sql,null);
            if(cursor.moveToNext()){
                rst = cursor.getInt(0);
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","getMinDate is errror..."+e.getMessage());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return rst;
    }

    /**
     * Returns the largest time_unit in the daily table; together with getMinDate it bounds the
     * range a caller can pass to getTimeInterval or getMonthlyAllDataForUid.
     */
    public int getMaxDate(){
        int rst = 0;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String sql = "select max(time_unit) as maxdate from "+getTableName(TABLE_TYPE.DAILY)+";";
        try{
            cursor = db.rawQuery(sql,null);
            if(cursor.moveToNext()){
                rst = cursor.getInt(0);
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","getMinDate is errror..."+e.getMessage());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return rst;
    }

    /**
     * 保存和更新数据，列表非空时即返回true
     * @param trs
     */
    public boolean saveUidTrafficList(Collection<UidTrafficData> trs) {
        boolean rst = false;
        if (trs == null || trs.size() == 0) {
            return rst;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            Iterator<UidTrafficData> iter = trs.iterator();
            while (iter.hasNext()) {
                UidTrafficData item = iter.next();
                // Records failing isValidData are skipped without stopping the loop, so the others
                // in the collection are still stored.
                if (!item.isValidData())
                    continue;
                // mergeOrInsertTraffic overwrites item.time_unit on each call, so every table gets
                // its own key from the same record; after these three calls the item holds the
                // monthly key.
                mergeOrInsertTraffic(item, TABLE_TYPE.HOURLY);
                mergeOrInsertTraffic(item, TABLE_TYPE.DAILY);
                mergeOrInsertTraffic(item, TABLE_TYPE.MONTHLY);
            }
            // 标示已经成功保存流量数据
            FlowPrefs.markTableHasData(GApplication.appContext);

            // Only marking the transaction successful lets endTransaction commit; an exception
            // skips this line and every row written in this call is rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {

            }
        }
        rst = true;
        return rst;
    }

    /**
     * 删除小时表数据
     */
    public void clearHourlyData() {
        // Discards the deleted-row count that deleteHourlyData returns.
        deleteHourlyData();
    }

    /**
     * 删除小时表数据
     */
    public int deleteHourlyData() {
        // Empties the hourly table and returns how many rows were removed, or 0 if the delete
        // throws.
        int rst = 0;
        SQLiteDatabase db = getDatabase();
        try {
            rst = db.delete(getTableName(TABLE_TYPE.HOURLY), null, null);
        } catch (Exception e) {
            Logger.logError("LocalStorage", "delete all hourly data is error:" + e.getMessage());
        }
        return rst;
    }

    /**
     * Always answers true for a non-null record, whether the insert or update succeeded, since
     * those helpers only log their errors.
     */
    private boolean mergeOrInsertTraffic(UidTrafficData traffic, TABLE_TYPE tblType) {
        boolean rst = true;
        if (traffic == null) {
            rst = false;
        } else {
            // Must precede both the lookup and the insert: the lookup matches on this key and
            // toContentValues writes it, so without it the row would carry the previous table's
            // key.
            traffic.time_unit = getTimeUnit(tblType);
            UidTrafficData queryItem = queryTraffic(traffic.uid, traffic.time_unit, tblType);
            if (queryItem == null) {
                insertTraffic(traffic, tblType);
            } else {
                // The stored row and the new record are combined by UidTrafficData.merge, and the
                // result is written back under the stored row's uid and time_unit.
                queryItem = queryItem.merge(traffic);
                updateTraffic(queryItem, tblType);
            }
        }
        return rst;
    }

    /**
     * 应用卸载时更新数据库，将该uid的记录改为负值
     * @param uid
     */
    public boolean onAppUninstalled(int uid) {
        // Negates the uid in all three tables so later writes for a reinstalled app with the same
        // uid no longer find these rows and start fresh ones, while uid<0 queries still reach the
        // old traffic.
        boolean rst = false;
        Logger.logDebug("LocalStorage", "updateDataWhenAppUninstalled:" + uid);
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            // For uid 10050 the statement becomes "update hourly set uid=-10050 where uid=10050",
            // and likewise for daily and monthly.
            String hourSql = "update " + getTableName(TABLE_TYPE.HOURLY) + " set uid=" + (uid * -1) + " where uid=" + uid;
            String daySql = "update " + getTableName(TABLE_TYPE.DAILY) + " set uid=" + (uid * -1) + " where uid=" + uid;
            String monthSql = "update " + getTableName(TABLE_TYPE.MONTHLY) + " set uid=" + (uid * -1) + " where uid=" + uid;

            // The three updates share one transaction, so either all tables are negated or, on an
            // exception, none are and the result stays false.
            db.execSQL(hourSql);
            db.execSQL(daySql);
            db.execSQL(monthSql);
            db.setTransactionSuccessful();
            rst = true;
        } catch (Exception e) {
            Logger.logError("LocalStorage", "update data error..." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
        return rst;
    }

    /**
     * Returns the id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 when an
     * exception is caught here.
     */
    private long insertTraffic(UidTrafficData traffic, TABLE_TYPE tblType) {
        long rst = 0;
        SQLiteDatabase db = getDatabase();
        try {
            rst = db.insert(getTableName(tblType), null, traffic.toContentValues());
        } catch (Exception e) {
            Logger.logError("LocalStorage", "save data error..." + e.getMessage());
        }
        return rst;
    }

    /**
     * Returns the first row matching uid and time_unit in the given table, or null when none
     * exists or the query throws; mergeOrInsertTraffic treats null as "insert".
     */
    private UidTrafficData queryTraffic(int uid, int timeUnit, TABLE_TYPE tableType) {
        UidTrafficData rst = null;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        try {
            String where = "uid=? and time_unit=?";
            cursor = db.query(getTableName(tableType), null, where, new String[]{uid + "", timeUnit + ""}, null, null, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                rst = new UidTrafficData();
                rst.fromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.logError("LocalStorage", "get data is error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rst;
    }

    /**
     * Returns the number of rows updated, or 0 on an exception; the key comes from the merged
     * record, which keeps the stored row's uid and time_unit.
     */
    private int updateTraffic(UidTrafficData traffic, TABLE_TYPE tableType) {
        int rs = 0;
        SQLiteDatabase db = getDatabase();
        try {
            String where = "uid=? and time_unit=?";
            rs = db.update(getTableName(tableType), traffic.toContentValues(), where, new String[]{traffic.uid + "", traffic.time_unit + ""});
        } catch (Exception e) {
            Logger.logError("LocalStorage", "update data error..." + e.getMessage());
        }
        return rs;
    }

    /**
     * Maps each TABLE_TYPE to the table name that the raw queries above also spell out directly.
     */
    private String getTableName(TABLE_TYPE tableType) {
        String rst = "";
        switch (tableType) {
            case HOURLY:
                rst = "hourly";
                break;
            case DAILY:
                rst = "daily";
                break;
            case MONTHLY:
                rst = "monthly";
                break;
        }
        return rst;
    }

    /**
     * Computes the key a record gets in each table: hour of day for HOURLY, an encoded month and
     * day for DAILY, and the month plus one for MONTHLY.
     */
    private int getTimeUnit(TABLE_TYPE tableType) {
        int rst = 0;
        switch (tableType) {
            case HOURLY:
                rst = Main_DbHelper.getHourOfDay();
                break;
            case DAILY:
                // Adds one to the month before encoding, the same offset used for the MONTHLY key
                // and in getCurMonthData.
                int month = Main_DbHelper.getMonth() + 1;
                int dayOfMonth = Main_DbHelper.getDayOfMonth();
                rst = CommonUtil.encodeDate(month, dayOfMonth);
                break;
            case MONTHLY:
                rst = Main_DbHelper.getMonth() + 1;
                break;
        }
        return rst;
    }

    /**
     * Converts UidTrafficData rows to FlowData, looks up each uid's first package name, then sums
     * rows with the same uid; null or empty input gives an empty list.
     */
    private ArrayList toFlowDataList(List itemList) {
        ArrayList rst = new ArrayList<FlowData>();
        //转换数据格式
        if (itemList != null && itemList.size() != 0) {
            Iterator it = itemList.listIterator();
            while (it.hasNext()) {
                UidTrafficData item = (UidTrafficData) it.next();
                FlowData fd = new FlowData();
                fd.uid = item.uid;
                fd.pkg = UidTable.getInstance().getFirstPackageName(item.uid);
                fd.setFgMobTotal(item.fgMobTotal());
                fd.setFgWifiTotal(item.fgWifiTotal());
                fd.setWifiTotal(item.wifiTotal());
                fd.setMobTotal(item.mobTotal());
                rst.add(fd);
            }
            // 按uid合并
            HashMap<Integer,FlowData> map = new HashMap<Integer,FlowData>();
            long cc=0;
            Iterator fit = rst.iterator();
            while(fit.hasNext()){
                FlowData fd = (FlowData)fit.next();
                cc+=fd.getMobTotal();
                // For two rows of uid 10050 with mobile totals 10 and 30 and wifi totals 5 and 0,
                // the first row is kept and ends with mobile 40 and wifi 5.
                if(map.containsKey(fd.uid)){
                    FlowData mappItem = map.get(fd.uid);
                    mappItem.setMobTotal(mappItem.getMobTotal()+fd.getMobTotal());
                    mappItem.setWifiTotal(mappItem.getWifiTotal()+fd.getWifiTotal());
                    mappItem.setFgMobTotal(mappItem.getFgMobTotal()+fd.getFgMobTotal());
                    mappItem.setFgWifiTotal(mappItem.getFgWifiTotal()+fd.getFgWifiTotal());
                    map.put(fd.uid,mappItem);
                }else{
                    map.put(fd.uid,fd);
                }
            }
            // The result is rebuilt from the HashMap values, so its order follows the map and not
            // the table or uid order.
            rst = new ArrayList<FlowData>();
            rst.addAll(map.values());
        }
        return rst;
    }

    /**
     * True when applist_switch holds at least one row for the uid; false when there is none or the
     * query throws.
     */
    private boolean existsInAppList(int pUid ){
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try{
            String where = "uid=?";
            cursor = db.query("applist_switch", null,where, new String[]{String.valueOf(pUid)}, null, null, null);
            if(cursor.getCount() <= 0){
                return false;
            }
            if(cursor.moveToFirst()){
                return true;
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","isExist app error"+e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 保存应用的上网开关设置
     * @param item
     */
    public boolean saveAppNetWorkData(AppNetWorkData item) {
        // Updates the uid's existing row or inserts a new one, so applist_switch keeps one row per
        // uid when saved this way; true unless an exception is caught.
        boolean rst = false;
        if(item == null)
            return rst;
        try{
            SQLiteDatabase db = getDatabase();
            if(existsInAppList(item.uid)){
                db.update("applist_switch",item.toContentValues(),"uid=?",new String[]{item.uid+""});
            }else{
                db.insert("applist_switch",null,item.toContentValues());
            }
            rst = true;
        }catch(Exception e){
            Logger.logError("LocalStorage","update applist error:"+e.toString());
        }
        return rst;
    }
    /**
     * Saves every item in one transaction through saveAppNetWorkData; an empty list returns false
     * without touching the database.
     */
    public boolean saveAppList(List infoList){
        Logger.logDebug("LocalStorage","updateAppList:"+infoList.size());
        if(infoList == null || infoList.size() == 0){
            return false;
        }
        SQLiteDatabase db = getDatabase();
        try{
            db.beginTransaction();
            Iterator it = infoList.iterator();
            while(it.hasNext()){
                AppNetWorkData item = (AppNetWorkData)it.next();
                Logger.logDebug("LocalStorage","uid:"+item.uid);
                saveAppNetWorkData(item);
            }
            db.setTransactionSuccessful();
            return true;
        }catch(Exception e){
            Logger.logError("LocalStorage","update applist error:"+e.toString());
        }finally{
            db.endTransaction();
        }
        return false;
    }

    /**
     * 获取应用的上网设置列表
     */
    public List getAppNetWorkDataList() {
        // Returns every app switch row except the app's own uid.
        long b = System.currentTimeMillis();
        List rst = new ArrayList<AppNetWorkData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("applist_switch",null,"uid!=?",new String[]{GApplication.uid+""},null,null,null);
            while(cursor.moveToNext()){
                AppNetWorkData item = new AppNetWorkData();
                rst.add(item.fromCursor(cursor));
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","getAppNetWorkDataList error..."+e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAppNetWorkDataList:"+(e-b));
        return rst;
    }

    /**
     * 获取白名单设置
     */
    public List getWhiteAppNetWorkDataList() {
        // Returns only switch rows with is_white_list equal to 1, again skipping the app's own
        // uid.
        long b = System.currentTimeMillis();
        List rst = new ArrayList<AppNetWorkData>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("applist_switch",null,"is_white_list=? and uid!=?",new String[]{1+"",GApplication.uid+""},null,null,null);
            while(cursor.moveToNext()){
                AppNetWorkData item = new AppNetWorkData();
                rst.add(item.fromCursor(cursor));
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","getAppNetWorkDataList error..."+e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAppNetWorkDataList:"+(e-b));
        return rst;
    }

    /**
     * Returns the first switch row for the uid, or null when none exists or the query throws.
     */
    public AppNetWorkData getAppNetWorkDataFromUid(int uid) {
        long b = System.currentTimeMillis();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("applist_switch",null,"uid=?",new String[]{uid+""},null,null,null);
            while(cursor.moveToNext()){
                AppNetWorkData item = new AppNetWorkData();
                item.fromCursor(cursor);
                return item;
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","get appwork error:"+e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "getAppNewWorkDataFromUid:"+(e-b));
        return null;
    }


    /**
     * Groups every monthly row by the Calendar month of its timetag, which counts from zero; each
     * record is tagged with dumptype 2.
     */
    private SparseArray buildMonthSparseArray(String TAG) {
        Calendar cc = Calendar.getInstance();
        SparseArray rsArray = new SparseArray();

        SQLiteDatabase db = getDatabase();
        Cursor monthCrs = db.query("monthly", null, null, null, null, null, null);
        if (monthCrs != null && monthCrs.moveToFirst()) {
            Log.i(TAG, "MONTHLY_TABLE:" + monthCrs.getCount());
            do {
                UidTrafficData traffic = new UidTrafficData();
                traffic.fromCursor(monthCrs);
                traffic.dumptype = 2;
                cc.setTimeInMillis(traffic.timetag);
                int month = cc.get(Calendar.MONTH);
                ArrayList recList = (ArrayList) rsArray.get(month);
                if (recList == null) {
                    recList = new ArrayList();
                    rsArray.put(month, recList);
                }
                recList.add(traffic);
            } while (monthCrs.moveToNext());
        }
        if (monthCrs != null) {
            monthCrs.close();
        }
        return rsArray;
    }

    /**
     * Builds a two-level tree, month to day of month to the rows of that day, from the timetag of
     * each daily row, tagging each record with dumptype 1.
     */
    private SparseArray buildDaySparseArray(String TAG) {
        Calendar cc = Calendar.getInstance();
        SQLiteDatabase db = getDatabase();
        SparseArray rsArray = new SparseArray();
        Cursor dayCrs = db.query("daily", null, null, null, null, null, null);
        if (dayCrs != null && dayCrs.moveToFirst()) {
            Log.i(TAG, "DAILY_TABLE:" + dayCrs.getCount());
            do {
                UidTrafficData traffic = new UidTrafficData();
                traffic.fromCursor(dayCrs);
                traffic.dumptype = 1;
                cc.setTimeInMillis(traffic.timetag);
                int month =  cc.get(Calendar.MONTH);
                SparseArray dayArray = (SparseArray) rsArray.get(month);
                if (dayArray == null) {
                    dayArray = new SparseArray();
                    rsArray.put(month, dayArray);
                }
                int day = cc.get(Calendar.DAY_OF_MONTH);
                ArrayList recList = (ArrayList) dayArray.get(day);
                if (recList == null) {
                    recList = new ArrayList();
                    dayArray.put(day,recList);
                }
                recList.add(traffic);
            } while (dayCrs.moveToNext());
        }
        if (dayCrs != null) {
            dayCrs.close();
        }
        return rsArray;
    }

    /**
     * Builds a three-level tree, month to day to hour to rows, from each hourly row's timetag, so
     * dumpFlowData can nest hours under their day.
     */
    private SparseArray buildHourSparseArray(String TAG) {
        Calendar cc = Calendar.getInstance();
        SQLiteDatabase db =  getDatabase();
        SparseArray rsArray = new SparseArray();
        Cursor hourCrs = db.query("hourly", null, null, null, null, null, null);
        if (hourCrs != null && hourCrs.moveToFirst()) {
            Log.i(TAG, "HOURLY_TABLE:" + hourCrs.getCount());
            do {
                UidTrafficData traffic = new UidTrafficData();
                traffic.fromCursor(hourCrs);
                traffic.dumptype = 1;
                cc.setTimeInMillis(traffic.timetag);
                int month = cc.get(Calendar.MONTH);
                SparseArray dayArray = (SparseArray) rsArray.get(month);
                if (dayArray == null) {
                    dayArray = new SparseArray();
                    rsArray.put(month, dayArray);
                }
                int day = cc.get(Calendar.DAY_OF_MONTH);
                SparseArray hourArray = (SparseArray) dayArray.get(day);
                if (hourArray == null) {
                    hourArray = new SparseArray();
                    dayArray.put(day,hourArray);
                }
                int hour = cc.get(Calendar.HOUR_OF_DAY);
                ArrayList recList = (ArrayList) hourArray.get(hour);
                if (recList == null) {
                    recList = new ArrayList();
                    hourArray.put(hour,recList);
                }
                recList.add(traffic);
            } while (hourCrs.moveToNext());
        }
        if (hourCrs != null) {
            hourCrs.close();
        }
        return rsArray;
    }

    /**
     * Writes the month, day and hour trees to the log and to a file, indenting each level further;
     * any exception is logged and ends the dump.
     */
    public void dumpFlowData(String TAG) {
        Cursor monthCrs = null, dayCrs = null, hourCrs = null;
        try {
            SparseArray monthArray = buildMonthSparseArray(TAG);
            SparseArray dayArray = buildDaySparseArray(TAG);
            SparseArray hourArray = buildHourSparseArray(TAG);
            String fileName = "/sdcard/flowdump.txt";
            File file = new File(fileName);
            // Deleting first makes the file hold only this dump, since every later write appends
            // to it.
            file.delete();
            String content = "";
            for (int i = 0; i < monthArray.size(); i++) {
                int key = monthArray.keyAt(i);
                // Adds one because the key is a Calendar month counting from zero.
                content = "month:" + (key + 1);
                Log.i(TAG, content);
                CommonUtil.appendToFile(content, fileName);
                ArrayList<UidTrafficData> recList = (ArrayList) monthArray.valueAt(i);
                for (UidTrafficData item : recList) {
                    Log.i(TAG, item.toString());
                    CommonUtil.appendToFile(item.toString(), fileName);
                }
                SparseArray days = (SparseArray) dayArray.get(key);
                for (int day = 0; day < days.size(); day++) {

                    int keyDay = days.keyAt(day);
                    content = "    day:" + keyDay;
                    Log.i(TAG, content);
                    CommonUtil.appendToFile(content, fileName);
                    recList = (ArrayList) days.valueAt(day);
                    for (UidTrafficData item : recList) {
                        Log.i(TAG, "    " + item.toString());
                        CommonUtil.appendToFile("    " + item.toString(), fileName);
                    }

                    // Hours are looked up by the same month and day keys as the current day, so a
                    // day without hourly rows is skipped.
                    SparseArray hoursForDays = (SparseArray) hourArray.get(key);
                    SparseArray hours = (SparseArray) hoursForDays.get(keyDay);
                    if (hours == null) {
                        continue;
                    }
                    for (int hour = 0; hour < hours.size(); hour++) {
                        int keyHour = hours.keyAt(hour);
                        content = "        hour:" + keyHour;
                        Log.i(TAG, content);
                        CommonUtil.appendToFile(content, fileName);
                        recList = (ArrayList) hours.valueAt(hour);
                        for (UidTrafficData item : recList) {
                            Log.i(TAG, "        " + item.toString());
                            CommonUtil.appendToFile("        " + item.toString(), fileName);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, Log.getStackTraceString(e));
        } finally {
            if (monthCrs != null)
                monthCrs.close();
            if (dayCrs != null)
                dayCrs.close();
            if (hourCrs != null)
                hourCrs.close();
        }
    }

    /**
     * Reads saved-traffic rows for one network type, 1 for wifi and 0 otherwise, and sums them per
     * uid, filling each entry's package name from the uid.
     */
    public List getSaveTrafficDataList(boolean wifi){
        long b = System.currentTimeMillis();

        List rst = new ArrayList<SaveTraffic>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("tbl_savetraffic",null,"network_type=?",new String[]{wifi?"1":"0"},null,null,null);
            while(cursor.moveToNext()){
                SaveTraffic item = new SaveTraffic();
                rst.add(item.fromCursor(cursor));
            }
        }catch(Exception e){
            Logger.logError("LocalStorage","getSaveTrafficDataList error..."+e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        HashMap<Integer,SaveTraffic> map = new HashMap<Integer,SaveTraffic>();
        Iterator it = rst.iterator();
        while(it.hasNext()){
            SaveTraffic item = (SaveTraffic)it.next();
            item.pkg = UidTable.getInstance().getFirstPackageName(item.getUid());
            // The newer row takes over the summed values: rows of uid 10050 with saved values 2
            // and 5 leave one entry holding 7, and totals are added the same way.
            if(map.containsKey(item.getUid())){
                SaveTraffic mapitem = map.get(item.getUid());
                item.setSaveValue(item.getSaveValue()+mapitem.getSaveValue());
                item.setTotalValue(item.getTotalValue()+mapitem.getTotalValue());
                map.put(item.getUid(),item);
            }else{
                map.put(item.getUid(),item);
            }
        }
        rst = new ArrayList<SaveTraffic>();
        rst.addAll(map.values());
        long e = System.currentTimeMillis();
        Logger.logDebug("Time", "v:"+(e-b));
        return rst;
    }

    /**
     * Writes every item in one transaction; returns true only when it commits.
     */
    public boolean saveSaveTrafficList(List trs){
        if(trs == null || trs.size() == 0){
            return false;
        }
        boolean rst = false;
        SQLiteDatabase db = getDatabase();
        try{
            db.beginTransaction();
            Iterator it = trs.iterator();
            while(it.hasNext()){
                SaveTraffic item = (SaveTraffic)it.next();
                saveTrafficRow(db,item);
            }
            db.setTransactionSuccessful();
            rst = true;
        }catch(Exception e){
        }finally{
            try{
                db.endTransaction();
            }catch(Exception e){
                rst = false;
            }
        }
        return rst;
    }

    /**
     * Upserts one record keyed by uid, days and network type, adding the new values to any stored
     * ones; the database comes from the caller so the write joins its transaction.
     */
    private boolean saveTrafficRow(SQLiteDatabase db,SaveTraffic item){
        boolean rst = false;
        if(item == null){
            return false;
        }
        SaveTraffic savedItem = querySaveTraffic(item.getUid(),item.getDays(),item.getNetworkType());
        if(savedItem == null){
            db.insert("tbl_savetraffic",null,item.toContentValues());
        }else{
            // A stored saved value of 5 plus a new 3 writes 8; the total value is accumulated the
            // same way before the update.
            item.setSaveValue(savedItem.getSaveValue()+item.getSaveValue());
            item.setTotalValue(savedItem.getTotalValue()+item.getTotalValue());
            String where = "uid=? and days=? and network_type=?";
            db.update("tbl_savetraffic",item.toContentValues(),where,new String[]{item.uid+"",item.getDays()+"",item.getNetworkType()+""});
        }
        rst = true;
        return rst;
    }

    /**
     * Returns the first row matching uid, days and network type, or null when none exists or the
     * query throws.
     */
    private SaveTraffic querySaveTraffic(int uid, int days, int networkType) {
        SaveTraffic rst = null;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        try {
            // The extra filter excludes the app's own uid, so for that uid this returns null and
            // saveTrafficRow inserts a new row each time.
            String where = "uid=? and days=? and network_type=? and uid!="+GApplication.uid;
            cursor = db.query("tbl_savetraffic", null, where, new String[]{uid + "", days + "",networkType+""}, null, null, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                rst = new SaveTraffic();
                rst.fromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.logError("LocalStorage", "get data is error..." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rst;
    }
}
