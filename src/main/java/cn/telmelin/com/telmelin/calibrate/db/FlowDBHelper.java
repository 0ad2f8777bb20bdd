/*
 * Creates the SQLite database behind FlowProvider, with the combo and calibrate tables, at schema
 * version 1.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FlowDBHelper extends SQLiteOpenHelper {

	public FlowDBHelper(Context context) {
		super(context, "cm_trafficmon.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * This does nothing, so raising the version number leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Runs only through onCreate, which SQLiteOpenHelper calls when the database is first created.
	 * The combo statement has no IF NOT EXISTS, unlike calibrate. The calibrate end_time column
	 * defaults to 0, and FlowProvider.onCreate deletes rows that still hold that value.
	 */
	private void createTables(SQLiteDatabase db){
		db.execSQL("CREATE TABLE combo "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "total BIGINT NOT NULL DEFAULT -1, "
				+ "used BIGINT NOT NULL DEFAULT -1, "
				+ "balance BIGINT NOT NULL DEFAULT -1, "
				+ "type INTEGER, "
				+ "combo_id INTEGER, "
				+ "area_type INTEGER, "
				+ "label VARCHAR(32), "
				+ "pkg_name VARCHAR(64),"
				+ "simId INTEGER NOT NULL DEFAULT 0"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS calibrate "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "start_time BIGINT NOT NULL, "
				+ "calibrate_type INTEGER, "
				+ "sim_id INTEGER, "
				+ "carrier INTEGER, "
				+ "brand INTEGER, "
				+ "area VARCHAR(8), "
				+ "query_code VARCHAR(64), "
				+ "query_number VARCHAR(32), "
				+ "response_number VARCHAR(32), "
				+ "sms VARCHAR(5000), "
				+ "state INTEGER NOT NULL, "
				+ "result INTEGER, "
				+ "read INTEGER, "
				+ "end_time BIGINT NOT NULL DEFAULT 0"
				+ ");");
	}

}
