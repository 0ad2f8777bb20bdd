/*
 * Holds one app's mobile and wifi switches plus remember-me and white-list flags, and maps them to
 * rows of the applist_switch SQLite table. onCreateTable creates the six columns, toContentValues
 * writes them and fromCursor reads them back, so the three must keep the same column names. Each
 * flag is stored as an int where only 1 counts as on, and the boolean getters and setters convert
 * to and from that. The flow, count, section, bottom and max fields are not in the table and live
 * only in memory.
 */
package cn.telmelin.com.telmelin.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

public class AppNetWorkData extends AppIdentity implements Serializable {

    public static final String tableName = "applist_switch";

    /**
     * 应用的名称
     */
    public String appname;
    public long flowData; // 该APP当前的流量数据
    public long totalFlowData;
    public int appCount;
    /**
     * Both network switches start at 1, so a new entry allows mobile and wifi until set otherwise;
     * any stored value other than 1, such as 2, reads as off.
     */
    public int mob_switch = 1;
    public int wifi_switch = 1;
    public int section = 0;
    public boolean isBottom = false;
    public int isRememberMe = 0;
    public int isWhiteList = 0;

    public boolean is_max_flag;
    public boolean is_sub_max_flag;

    public boolean isWifiNetWork() {
        return wifi_switch == 1;
    }

    public void setWifiNetWork(boolean open) {
        if (open) {
            wifi_switch = 1;
        } else {
            wifi_switch = 0;
        }
    }

    public boolean isMobNetWork() {
        return mob_switch == 1;
    }

    public boolean isRemberMe() {
        return isRememberMe == 1;
    }

    public void setRemberMe(boolean open) {
        if (open) {
            isRememberMe = 1;
        } else {
            isRememberMe = 0;
        }
    }

    public void setWhiteList(boolean open) {
        if (open) {
            isWhiteList = 1;
        } else {
            isWhiteList = 0;
        }
    }

    public boolean isWhiteList() {
        return isWhiteList == 1;
    }


    public void setMobNetWork(boolean open) {
        if (open) {
            mob_switch = 1;
        } else {
            mob_switch = 0;
        }
    }

    /**
     * setMax and setSubMax only ever set their flag to true; nothing in this class clears it.
     */
    public void setMax() {
        is_max_flag = true;
    }

    public boolean isMax() {
        return is_max_flag;
    }

    public boolean isSubMax() {
        return is_sub_max_flag;
    }

    public void setSubMax() {
        is_sub_max_flag = true;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pkg", pkg);
        values.put("mob_switch", mob_switch);
        values.put("wifi_switch", wifi_switch);

        values.put("is_rember_me", isRememberMe);
        values.put("is_white_list", isWhiteList);


        return values;
    }

    /**
     * Overwrites this object's persisted fields from the cursor's current row and returns this, so
     * it can be chained after construction; the cursor must already sit on a row.
     */
    public AppNetWorkData fromCursor(Cursor cursor) {
        uid = cursor.getInt(cursor.getColumnIndex("uid"));
        pkg = cursor.getString(cursor.getColumnIndex("pkg"));
        mob_switch = cursor.getInt(cursor.getColumnIndex("mob_switch"));
        wifi_switch = cursor.getInt(cursor.getColumnIndex("wifi_switch"));

        isRememberMe = cursor.getInt(cursor.getColumnIndex("is_rember_me"));
        isWhiteList = cursor.getInt(cursor.getColumnIndex("is_white_list"));

        return this;
    }

    public static String onCreateTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(uid INTEGER,"
                + "pkg VARCHAR(50),"

                + "mob_switch INTEGER,"
                + "wifi_switch INTEGER,"

                + "is_rember_me INTEGER,"

                + "is_white_list INTEGER"

                + ");";
        db.execSQL(sql);
        return tableName;
    }
}
