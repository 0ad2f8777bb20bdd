/*
 * Queries sqlite_master for rows whose type is table and returns their names in the order the
 * cursor yields them; a database without tables gives an empty list.
 */
package cn.telmelin.com.telmelin.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tables of a database.
 */
public class SqliteTables {

    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so a failure while reading rows still releases the cursor.
            cursor.close();
        }
        return names;
    }
}
