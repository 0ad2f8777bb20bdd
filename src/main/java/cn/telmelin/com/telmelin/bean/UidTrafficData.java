/*
 * Per-uid traffic record that serves both as a live snapshot and as a stored row. create reads the
 * uid's cumulative rx and tx bytes. diff turns two snapshots into a delta with an elapsed
 * interval. buildMark copies that delta into the mobile or wifi fields, and into the foreground
 * fields when the uid is in the foreground. merge sums such deltas, while toContentValues and
 * fromCursor move the per-network fields, time_unit and timetag to and from the hourly, daily and
 * monthly tables that onCreateTable defines.
 */
package cn.telmelin.com.telmelin.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.traffic.TrafficStatsReader;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.SqliteTables;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * App's traffic counter.
 * 
 */
public class UidTrafficData extends TrafficCounter implements Serializable {

    public static final int VERSION = 6;
    public static final String HOURLY_TABLE = "hourly";
    public static final String DAILY_TABLE = "daily";
    public static final String MONTHLY_TABLE = "monthly";
    /**
     * Prefix for the per-day names built by calcTableName and for the tables that onUpgradeTable
     * drops.
     */
    public static final String TABLE_NAME = "tbl_trafficdata";

    /**
     * Uid
     */
    public int uid = 0;
    /**
     * Foreground mobile network received bytes.
     */
    public long fg_mob_rx;

    /**
     * Foreground mobile network transmit bytes.
     */
    public long fg_mob_tx;

    /**
     * Foreground wifi network received bytes.
     */
    public long fg_wifi_rx;
    /**
     * Foreground wifi network transmit bytes.
     */
    public long fg_wifi_tx;
    /**
     * Mobile network received bytes.
     */
    public long mob_rx;

    /**
     * Mobile network transmit bytes.
     */
    public long mob_tx;

    /**
     * Wifi network received bytes.
     */
    public long wifi_rx;

    /**
     * Wifi network transmit bytes.
     */
    public long wifi_tx;
    /**
     * Time unit.
     */
    public int time_unit;
    /**
     * Data's time identity.
     */
    public long timetag;
    public long id = 0;
    public long time = 0;
    public int month = 0;
    public int hour = 0;
    /**
     * Elapsed time between two snapshots, set by diff from their time values; getSpeed treats it
     * as milliseconds.
     */
    public long interval = 0;
    /**
     * Marker printed by toString: '+' after markAdd, '-' after markRemoved, '*' after markModified
     * and by default.
     */
    private char tag = '*';
    public int dumptype = 0;

    /**
     * Bytes per second over the interval, for example rx 3000 plus tx 1000 over an interval of
     * 2000 gives 4000 / 2.0 = 2000.0; a zero or negative interval returns 0 instead of dividing by
     * it.
     */
    public double getSpeed() {
        double speed = 0;
        if (interval > 0) {
            speed = (rx + tx) / (Double.valueOf(interval).doubleValue() / 1000);
        }
        return speed;
    }

    /**
     * rx and tx are the uid's cumulative counters at ctime, so traffic between two moments comes
     * from passing two such snapshots through diff.
     */
    public static UidTrafficData create(int uid, long ctime, int month, int hour) {
        UidTrafficData data = new UidTrafficData();
        data.uid = uid;
        data.month = month;
        data.hour = hour;
        data.rx = TrafficStatsReader.getRxBytes(uid);
        data.tx = TrafficStatsReader.getTxBytes(uid);
        data.time = ctime;
        return data;
    }

    /**
     * True when any of the four per-network totals is nonzero; since each total reads 0 when
     * either half is negative, a record holding only negative counts is not valid.
     */
    public boolean isValidData() {
        return wifiTotal() != 0 || mobTotal() != 0 || fgWifiTotal() != 0 || fgMobTotal() != 0;
    }

    /**
     * Locale.US keeps the day as ASCII digits, so day 7 gives tbl_trafficdata_7.
     */
    public static String calcTableName(int dayOfMonth) {
        return String.format(Locale.US, "%s_%d", TABLE_NAME, dayOfMonth);
    }

    @Override
    public String toString() {
        // The name comes from the UidTable singleton, so toString needs that table to be
        // reachable.
        String uidStr = UidTable.getInstance().getUidLabel(uid);
        StringBuffer sb = new StringBuffer();
        sb.append("name:").append(String.format("%-10s", uidStr));
        sb.append(" time_unit:").append(time_unit);
        sb.append("  uid:").append(String.format("%-6d", uid));
        sb.append(" timetag:").append(CommonUtil.dateFormat.format(timetag));
        sb.append("  mob_rx:").append(String.format("%-8d", mob_rx));
        sb.append(" mob_tx:").append(String.format("%-8d", mob_tx));
        sb.append(" wifi_rx:").append(String.format("%-8d", wifi_rx));
        sb.append(" wifi_tx:").append(String.format("%-8d", wifi_tx));
        sb.append(" fg_mob_tx:").append(String.format("%-8d", fg_mob_tx));
        sb.append(" fg_mob_rx:").append(String.format("%-8d", fg_mob_rx));
        sb.append(" fg_wifi_rx:").append(String.format("%-8d", fg_wifi_rx));
        sb.append(" fg_wifi_tx:").append(String.format("%-8d", fg_wifi_tx));
        sb.append("  tag:").append(tag);
        sb.append("  speed:").append(getSpeed());
        return sb.toString();
    }

    /**
     * Builds one line of mobile traffic. With no foreground mobile bytes it prints ☆ and mobile
     * minus foreground; with a positive foreground sum it prints ★ and the foreground figures. For
     * example mob_tx 800, mob_rx 200 and no foreground prints 800↑ 200↓ 1000↕. A negative
     * foreground sum matches neither branch and returns an empty string.
     */
    public String getStringLine() {
        StringBuilder result = new StringBuilder();
        String name = UidTable.getInstance().getUidLabel(uid);
        if (fg_mob_rx + fg_mob_tx == 0) {
            result.append(
                    String.format("  ☆ %8d↑ %8d↓ %8d↕ %-10s", mob_tx - fg_mob_tx, mob_rx - fg_mob_rx,
                            mob_tx + mob_rx - fg_mob_tx - fg_mob_rx, name))
                            .append("\n");
        } else if (fg_mob_rx + fg_mob_tx > 0) {
            result.append(
                    String.format("  ★ %8d↑ %8d↓ %8d↕ %-10s", fg_mob_tx, fg_mob_rx, fg_mob_tx
                            + fg_mob_rx, name)).append(
                    "\n");
        }
        return result.toString();
    }

    /**
     * The three mark methods only set the tag shown by toString and return this for chaining.
     */
    public UidTrafficData markAdd() {
        tag = '+';
        return this;
    }

    public UidTrafficData markRemoved() {
        tag = '-';
        return this;
    }

    public UidTrafficData markModified() {
        tag = '*';
        return this;
    }

    public int getMonth() {
        return month;
    }

    public int getHour() {
        return time_unit;
    }

    /**
     * older must be the earlier snapshot and newer the later one, e.g. rx 1000 then 1500 gives
     * 500. Only uid, rx, tx and interval are set; every per-network field stays 0.
     */
    public static UidTrafficData diff(UidTrafficData older, UidTrafficData newer) {
        UidTrafficData delta = new UidTrafficData();
        delta.uid = older.uid;
        delta.rx = newer.rx - older.rx;
        delta.tx = newer.tx - older.tx;
        // A delta from two snapshots with equal times gets interval 0, so its getSpeed is 0.
        delta.interval = newer.time - older.time;
        return delta;
    }

    /**
     * Checks only the plain rx and tx; the per-network fields are ignored.
     */
    public boolean nothing() {
        return rx == 0 && tx == 0;
    }

    /**
     * Copies the plain rx and tx into the mobile or wifi fields according to status, and into the
     * matching foreground fields only when currentFgUid equals this uid. Any other status leaves
     * every per-network field as it was. Fields are assigned, not added, so accumulation has to go
     * through merge.
     */
    public void buildMark(NET_STATUS status, String machEnv, int currentFgUid) {
        if (status == NET_STATUS.MOBILE) {
            mob_tx = tx;
            mob_rx = rx;
            if (currentFgUid == uid) {
                fg_mob_rx = rx;
                fg_mob_tx = tx;
            }
        } else if (status == NET_STATUS.WIFI) {
            wifi_tx = tx;
            wifi_rx = rx;
            if (currentFgUid == uid) {
                fg_wifi_rx = rx;
                fg_wifi_tx = tx;
            }
        }
    }

    /**
     * Adds each of other's counters into this and takes other's time, so merging deltas in time
     * order leaves the latest time; uid, interval, time_unit and timetag stay as they were.
     */
    public UidTrafficData merge(UidTrafficData other) {
        this.rx += other.rx;
        this.tx += other.tx;
        this.fg_wifi_tx += other.fg_wifi_tx;
        this.fg_wifi_rx += other.fg_wifi_rx;
        this.fg_mob_tx += other.fg_mob_tx;
        this.fg_mob_rx += other.fg_mob_rx;
        this.wifi_rx += other.wifi_rx;
        this.wifi_tx += other.wifi_tx;
        this.mob_tx += other.mob_tx;
        this.mob_rx += other.mob_rx;
        this.time = other.time;
        return this;
    }

    /**
     * Each of the four totals returns 0 when either half is negative, for example wifi_rx 500 with
     * wifi_tx -10 gives 0 rather than 490.
     */
    public long wifiTotal() {
        return wifi_tx < 0 || wifi_rx < 0 ? 0 : wifi_rx + wifi_tx;
    }

    public long mobTotal() {
        return mob_tx < 0 || mob_rx < 0 ? 0 : mob_rx + mob_tx;
    }

    public long fgMobTotal() {
        return fg_mob_tx < 0 || fg_mob_rx < 0 ? 0 : fg_mob_tx + fg_mob_rx;
    }

    public long fgWifiTotal() {
        return fg_wifi_tx < 0 || fg_wifi_rx < 0 ? 0 : fg_wifi_rx + fg_wifi_tx;
    }

    public UidTrafficData uid(int value) {
        uid = value;
        return this;
    }

    public int uid() {
        return uid;
    }

    public UidTrafficData time(long value) {
        time = value;
        return this;
    }

    public long time() {
        return time;
    }

    /**
     * Column names here must match onCreateTable and fromCursor; plain rx, tx, time and interval
     * are not written.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("fg_mob_rx", fg_mob_rx);
        cv.put("fg_mob_tx", fg_mob_tx);
        cv.put("fg_wifi_rx", fg_wifi_rx);
        cv.put("fg_wifi_tx", fg_wifi_tx);
        cv.put("wifi_rx", wifi_rx);
        cv.put("wifi_tx", wifi_tx);
        cv.put("mob_rx", mob_rx);
        cv.put("mob_tx", mob_tx);
        cv.put("time_unit", time_unit);
        cv.put("timetag", timetag);
        return cv;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so every listed column should be in
     * the query's projection; returns this, typed as TrafficCounter.
     */
    public TrafficCounter fromCursor(Cursor c) {
        uid = c.getInt(c.getColumnIndex("uid"));
        fg_mob_rx = c.getLong(c.getColumnIndex("fg_mob_rx"));
        fg_mob_tx = c.getLong(c.getColumnIndex("fg_mob_tx"));
        fg_wifi_rx = c.getLong(c.getColumnIndex("fg_wifi_rx"));
        fg_wifi_tx = c.getLong(c.getColumnIndex("fg_wifi_tx"));
        wifi_rx = c.getLong(c.getColumnIndex("wifi_rx"));
        wifi_tx = c.getLong(c.getColumnIndex("wifi_tx"));
        mob_rx = c.getLong(c.getColumnIndex("mob_rx"));
        mob_tx = c.getLong(c.getColumnIndex("mob_tx"));
        time_unit = c.getInt(c.getColumnIndex("time_unit"));
        timetag = c.getLong(c.getColumnIndex("timetag"));
        return this;
    }

    /**
     * Creates the hourly, daily and monthly tables with one shared column layout, each only if
     * absent, so calling it again leaves existing tables and rows in place. It returns the per-day
     * name from calcTableName, but no table with that name is created here.
     */
    public static String onCreateTable(SQLiteDatabase db, int dayOfMonth) {
        String table = UidTrafficData.calcTableName(dayOfMonth);
        String sql;
        sql = "CREATE TABLE IF NOT EXISTS "
                + HOURLY_TABLE
                + "(uid INTEGER,fg_mob_rx INTEGER,"
                + "fg_mob_tx INTEGER,fg_wifi_rx INTEGER,fg_wifi_tx INTEGER,"
                + "mob_rx INTEGER,mob_tx INTEGER,wifi_rx INTEGER,wifi_tx INTEGER,"
                + "time_unit INTEGER,timetag INTEGER);";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS "
                + DAILY_TABLE
                + "(uid INTEGER,fg_mob_rx INTEGER,"
                + "fg_mob_tx INTEGER,fg_wifi_rx INTEGER,fg_wifi_tx INTEGER,"
                + "mob_rx INTEGER,mob_tx INTEGER,wifi_rx INTEGER,wifi_tx INTEGER,"
                + "time_unit INTEGER,timetag INTEGER);";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS "
                + MONTHLY_TABLE
                + "(uid INTEGER,fg_mob_rx INTEGER,"
                + "fg_mob_tx INTEGER,fg_wifi_rx INTEGER,fg_wifi_tx INTEGER,"
                + "mob_rx INTEGER,mob_tx INTEGER,wifi_rx INTEGER,wifi_tx INTEGER,"
                + "time_unit INTEGER,timetag INTEGER);";
        db.execSQL(sql);
        return table;
    }

    public static void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // delete the per-day tables and recreate the tables.
        List<String> tables = SqliteTables.getTableNames(db);
        for (String string : tables) {
            if (string.startsWith(TABLE_NAME + "_")) {
                db.execSQL("DROP TABLE IF EXISTS " + string);
            }
        }
        UidTrafficData.onCreateTable(db, Main_DbHelper.getDayOfMonth());
    }

    /**
     * Joins table, uid and time_unit with colons, for example daily, uid 10023 and time_unit 5
     * give daily:10023:5, so equal uid and time unit in one table always produce the same key.
     */
    public String key(String table) {
        return table + ":" + uid + ":" + time_unit;
    }
}
