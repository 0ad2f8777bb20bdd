/*
 * Delegates all schema work to LogTable: onCreate builds the log table and onUpgrade passes the
 * old and new version numbers to LogTable.dropTable.
 */
package cn.telmelin.com.telmelin.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.telmelin.com.telmelin.bean.LogTable;

public class LogDbHelper extends SQLiteOpenHelper{

	protected LogDbHelper() {
		super(null, null, 0, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogTable.dropTable(db, oldVersion, newVersion);
	}

}
