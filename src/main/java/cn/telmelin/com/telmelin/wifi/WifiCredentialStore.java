/*
 * Maps WifiCredential objects to and from wifi_credential rows through the shared WifiDbHelper,
 * and looks rows up and removes them by ssid alone. Because several rows may share an ssid, query
 * returns only the newest one, and insert always appends without replacing an older row. To keep
 * one row per network, call delete and then insert.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads and writes WifiCredential rows by SSID.
 */
public class WifiCredentialStore {
    private final WifiDbHelper dbHelper;

    private WifiCredentialStore(Context context) {
        dbHelper = WifiDbHelper.getInstance(context.getApplicationContext());
    }

    /** WifiDbHelper is the one shared instance; the store only wraps it. */
    public static WifiCredentialStore getInstance(Context context) {
        return new WifiCredentialStore(context);
    }

    public WifiCredential query(String ssid) {
        Cursor cursor = dbHelper.getReadableDatabase().query(WifiCredential.TABLE,
                new String[] {"bssid", "ssid", "password", "security_type"},
                "ssid = ?", new String[] {ssid}, null, null, "_id DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                // The column indexes follow the order of the projection above, so the two must
                // change together.
                return new WifiCredential(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getInt(3));
            }
            // An ssid with no row gives null, not an exception.
            return null;
        } finally {
            cursor.close();
        }
    }

    public void delete(String ssid) {
        dbHelper.getWritableDatabase().delete(WifiCredential.TABLE, "ssid = ?", new String[] {ssid});
    }

    public void insert(WifiCredential credential) {
        ContentValues values = new ContentValues();
        values.put("bssid", credential.bssid);
        values.put("ssid", credential.ssid);
        values.put("password", credential.encryptedPassword);
        values.put("security_type", credential.securityType);
        dbHelper.getWritableDatabase().insert(WifiCredential.TABLE, null, values);
    }
}
