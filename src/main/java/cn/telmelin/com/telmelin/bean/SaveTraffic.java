/*
 * Row model for tbl_savetraffic, recording for each app uid a total traffic value, a saved amount,
 * a network type, a day count and a time tag. Chainable setters fill the fields. toContentValues
 * maps them to columns for a write, and fromCursor reads the same columns back into this object.
 * createTable defines those columns, so a column name must match in all three places.
 */
package cn.telmelin.com.telmelin.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 节省流量
 * 
 */
public class SaveTraffic extends AppIdentity {

    private long totalValue;

    private long saveValue;

    private int days;

    private int networkType;

    /**
     * Has no setter; it changes only through fromCursor, so a newly built object writes 0 for it.
     */
    private int timetag;

    /**
     * Not part of toContentValues or fromCursor, so the value does not survive a write and read
     * back.
     */
    public float ratio = 0;

    /**
     * app的uid
     */
    public SaveTraffic setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * 节省流量总的流量数
     */
    public SaveTraffic setTotalValue(long value) {
        this.totalValue = value;
        return this;
    }

    public long getTotalValue() {
        return this.totalValue;
    }

    /**
     * 节省流量的数量
     */
    public SaveTraffic setSaveValue(long value) {
        this.saveValue = value;
        return this;
    }

    public long getSaveValue() {
        return this.saveValue;
    }

    /**
     * 设置网络类型
     */
    public SaveTraffic setNetworkType(int value) {
        this.networkType = value;
        return this;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    /**
     * 设置天数
     */
    public SaveTraffic setDays(int value) {
        this.days = value;
        return this;
    }

    public int getDays() {
        return this.days;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("total_value", totalValue);
        cv.put("save_value", saveValue);
        cv.put("network_type", networkType);
        cv.put("days", days);
        cv.put("timetag", timetag);
        return cv;
    }

    /**
     * getColumnIndexOrThrow makes a cursor that lacks any of these columns throw
     * IllegalArgumentException instead of reading a wrong index; returns this for chaining.
     */
    public SaveTraffic fromCursor(Cursor c) {
        uid = c.getInt(c.getColumnIndexOrThrow("uid"));
        totalValue = c.getLong(c.getColumnIndexOrThrow("total_value"));
        saveValue = c.getLong(c.getColumnIndexOrThrow("save_value"));
        networkType = c.getInt(c.getColumnIndexOrThrow("network_type"));
        days = c.getInt(c.getColumnIndexOrThrow("days"));
        timetag = c.getInt(c.getColumnIndexOrThrow("timetag"));
        return this;
    }

    public static void createTable(SQLiteDatabase db) {
        // _id is a plain INTEGER column rather than a primary key, so this schema gives rows no
        // automatic id.
        db.execSQL("CREATE TABLE tbl_savetraffic" + "(_id INTEGER,uid INTEGER,total_value LONG,save_value LONG,network_type INTEGER,days INTEGER,"
                + "timetag INTEGER" + ");");
    }
}
