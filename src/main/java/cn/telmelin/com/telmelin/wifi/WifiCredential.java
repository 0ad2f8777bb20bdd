/*
 * Holds one stored network row as immutable fields and owns the table's schema. createTable builds
 * the table if it is absent, and upgradeTable ignores both version numbers and rebuilds it empty.
 */
package cn.telmelin.com.telmelin.wifi;

import android.database.sqlite.SQLiteDatabase;

/**
 * A shared network's password, kept AES-encrypted, in the wifi_credential table of wifi.db.
 */
public class WifiCredential {
    static final String TABLE = "wifi_credential";

    public final String bssid;
    public final String ssid;
    public final String encryptedPassword;
    public final int securityType;

    public WifiCredential(String bssid, String ssid, String encryptedPassword, int securityType) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.encryptedPassword = encryptedPassword;
        this.securityType = securityType;
    }

    public static void createTable(SQLiteDatabase db) {
        // _id only orders the rows. Nothing in the schema makes ssid or bssid unique, so the same
        // network can appear in more than one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " bssid TEXT, ssid TEXT, password TEXT, security_type INTEGER)");
    }

    /** Saved passwords are dropped on a schema change; the next share asks for them again. */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        createTable(db);
    }
}
