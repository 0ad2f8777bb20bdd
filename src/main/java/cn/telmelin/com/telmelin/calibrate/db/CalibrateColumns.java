/*
 * Names the calibrate table's columns and its content URI; _ID comes from BaseColumns.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class CalibrateColumns implements BaseColumns {

	// ~ properties ==================================
	protected static final String START_TIME = "start_time";
	/**
	 * These are protected, so code in this package, such as CalibrateDao, and subclasses can use
	 * them.
	 */
	protected static final String SIM_ID = "sim_id";
	protected static final String QUERY_CODE = "query_code";
	protected static final String QUERY_NUMBER = "query_number";
	protected static final String SMS = "sms";
	protected static final String STATE = "state";
	protected static final String RESULT = "result";
	protected static final String READ = "read";
	protected static final String END_TIME = "end_time";

	// ~ uri ========================================
	public static final Uri calibrateUri = Uri.withAppendedPath(FlowContract.baseUri, "calibrate");

}
