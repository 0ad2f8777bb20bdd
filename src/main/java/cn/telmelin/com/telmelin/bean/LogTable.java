/*
 * Creates and drops log_table, which holds an integer primary key, a time and a text message per
 * row.
 */
package cn.telmelin.com.telmelin.bean;

import android.database.sqlite.SQLiteDatabase;

/**
 * 日志表
 * 
 */
public class LogTable {
    
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE log_table(_id INTEGER PRIMARY KEY,time LONG,message TEXT);";
        db.execSQL(sql);
    }
    
    /**
     * Both version arguments are ignored; the table is dropped whenever it exists.
     */
    public static void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS log_table");
    }
    
}
