/*
 * Opens the app's main SQLite database, .main.db at schema version 6, and builds its tables
 * through static helpers on the bean classes; a process-wide instance comes from getInstance. An
 * upgrade replaces only the savetraffic table. The static helpers read the current local date and
 * hour from Calendar.
 */
package cn.telmelin.com.telmelin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class Main_DbHelper extends SQLiteOpenHelper{
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, which drops
	 * and recreates only tbl_savetraffic.
	 */
	private static final int VERSION = 6;
	
	private static Main_DbHelper instance = null;
	private Set<Integer> uidSet = new HashSet<Integer>();
	private Set<String> packageSet = new HashSet<String>();
	private Context context = null;
	
	public Main_DbHelper(Context context){
		super(context, ".main.db", null, VERSION);
	}
	
	
	
	public synchronized static Main_DbHelper getInstance(Context context){
		
		if(instance == null){
			synchronized (Main_DbHelper.class) {
				if(instance == null){
					instance = new Main_DbHelper(context);
				}
			}
			// Runs only when the instance is first built, so later calls keep the first caller's
			// context.
			instance.context = context;
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.logDebug("helper", "onCreate");
		//创建当月流量表
		UidTrafficData.onCreateTable(db, getDayOfMonth());
		//创建一个监测信息表
		AppNetWorkData.onCreateTable(db);
		//流量刷卡表
		SaveTraffic.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		try{
			// A failed drop is only logged, so createTable still runs; the code does not touch any
			// other table, so their rows carry across upgrades.
			db.execSQL("DROP TABLE IF EXISTS tbl_savetraffic");
		}catch(Exception e){
			Logger.logDebug("helper", "drop table error:"+Log.getStackTraceString(e));
		}
		
		SaveTraffic.createTable(db);
	}

	
	public static int getDayOfMonth(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Zero-based per Calendar: January returns 0 and December returns 11.
	 */
	public static int getMonth(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.MONTH);
	}
	
	public static int getYear(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Full year, e.g. 2026.
		return c.get(Calendar.YEAR);
	}
	
	/**
	 * Uses the 24-hour clock, 0 to 23; 3 PM returns 15.
	 */
	public static int getHourOfDay(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.HOUR_OF_DAY);
	}
}
