/*
 * Opens the wifi.db SQLite database at version 1 and lets WifiCredential create or upgrade its
 * table; getInstance shares one helper across the app.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WifiDbHelper extends SQLiteOpenHelper {
    private static volatile WifiDbHelper instance = null;
    /**
     * The helper keeps the first caller's Context; later calls ignore their argument.
     */
    public static WifiDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiDbHelper.class) {
                if (instance == null) {
                    instance = new WifiDbHelper(context);
                }
            }
        }
        return instance;
    }
    public WifiDbHelper(Context context) {
        // Raising this version from 1 makes existing installs run onUpgrade.
        super(context, "wifi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        WifiCredential.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        WifiCredential.upgradeTable(db, oldVersion, newVersion);
    }
}
