/*
 * Reads single fields from the first row of the calibrate table through the content resolver, and
 * reports that row's outcome. Each getter projects one column on the calibrate URI, reads only the
 * first row, and closes the cursor in finally. When there is no row, each getter returns its own
 * default. The synchronized getters lock on the class, so they run one at a time; getRead and
 * reportResult take no lock.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.content.Context;
import android.database.Cursor;

import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.util.AppVariant;

import com.cm.kinfoc.report.CalibrateReport;

public class CalibrateDao {

	/**
	 * Reads the end_time of the calibrate item in the database.
	 * 
	 * @param context
	 * @return end_time of calibrate item, if no calibrate item or exception
	 *         occured then return -1
	 */
	public synchronized static long getEndTime(Context context) {
		Cursor cursor = null;
		long endTime = -1;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.END_TIME }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int endTimeIndex = cursor.getColumnIndex(CalibrateColumns.END_TIME);
				endTime = cursor.getLong(endTimeIndex);
			} else {
				endTime = -1;
			}
		} catch (Exception e) {
			return -1;
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return endTime;
	}

	/**
	 * Returns -1 when there is no row, the cursor is null or the query throws.
	 */
	public synchronized static int getState(Context context) {
		Cursor cursor = null;
		int state = -1;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.STATE }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int stateIndex = cursor.getColumnIndex(CalibrateColumns.STATE);
				state = cursor.getInt(stateIndex);
			} else {
				state = -1;
			}
		} catch (Exception e) {
			return -1;
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return state;
	}

	/**
	 * Defaults to 0 for a missing row or any exception, so that case cannot be told apart from a
	 * stored 0.
	 */
	public synchronized static int getResult(Context context) {
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.RESULT }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int resultIndex = cursor.getColumnIndex(CalibrateColumns.RESULT);
				result = cursor.getInt(resultIndex);
			} else {
				result = 0;
			}
		} catch (Exception e) {
			return 0;
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return result;
	}

	/**
	 * Returns null on a missing row or exception, and also when the stored sms is null.
	 */
	public synchronized static String getSms(Context context) {
		Cursor cursor = null;
		String sms = null;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.SMS }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int smsIndex = cursor.getColumnIndex(CalibrateColumns.SMS);
				sms = cursor.getString(smsIndex);
			} else {
				sms = null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return sms;
	}

	/**
	 * Defaults to 0 without a row; there is no catch, so a query exception reaches the caller
	 * after the cursor is closed.
	 */
	public synchronized static int getSimId(Context context) {
		Cursor cursor = null;
		int simId = 0;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.SIM_ID }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int simIdIndex = cursor.getColumnIndex(CalibrateColumns.SIM_ID);
				simId = cursor.getInt(simIdIndex);
			} else {
				simId = 0;
			}
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return simId;
	}

	/**
	 * Starts at -1 but returns 1 when no row exists; like getSimId, it lets exceptions through to
	 * the caller.
	 */
	public static int getRead(Context context) {
		Cursor cursor = null;
		int read = -1;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri,
					new String[] { CalibrateColumns.READ }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int readIndex = cursor.getColumnIndex(CalibrateColumns.READ);
				read = cursor.getInt(readIndex);
			} else {
				read = 1;
			}
		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}

		return read;
	}

	/**
	 * Builds and sends one report from all columns of the first row; any failure, including a
	 * query_number that Short.valueOf cannot parse, is swallowed and nothing is reported.
	 */
	public static void reportResult(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CalibrateColumns.calibrateUri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				long endTime = cursor.getLong(cursor.getColumnIndex(CalibrateColumns.END_TIME));
				long startTime = cursor.getLong(cursor.getColumnIndex(CalibrateColumns.START_TIME));
				// Duration is whole seconds cast to short: an end of 1065500 ms minus a start of
				// 1000000 ms gives 65. Region is CN for CN builds, otherwise UN.
				new CalibrateReport().setState((byte) cursor.getInt(cursor.getColumnIndex(CalibrateColumns.STATE)))
						.setResult((byte) cursor.getInt(cursor.getColumnIndex(CalibrateColumns.RESULT)))
						.setQueryNumber(Short.valueOf(cursor.getString(cursor.getColumnIndex(CalibrateColumns.QUERY_NUMBER))))
						.setQueryCode(cursor.getString(cursor.getColumnIndex(CalibrateColumns.QUERY_CODE)))
						.setDuration((short) ((endTime - startTime) / 1000)).setRegion(AppVariant.isCnBuild() ? "CN" : "UN").report();
			}
		} catch (Exception e) {

		} finally {
			CalibrateUtils.closeQuietly(cursor);
		}
	}

}
