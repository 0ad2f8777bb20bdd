/*
 * Exposes the combo and calibrate tables of the FlowDBHelper database as a content provider. A
 * static UriMatcher maps paths under FlowContract.authority to codes. Each query, insert, delete
 * and update switches on that code to pick a table and throws IllegalArgumentException for any
 * other code. Writes notify observers through the content resolver, and applyBatch runs a whole
 * batch inside one database transaction.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import cn.telmelin.com.telmelin.calibrate.cloud.SmsCalibrator;

import java.util.ArrayList;

public class FlowProvider extends ContentProvider {

	private FlowDBHelper dbHelper;
	private SmsCalibrator calibrator;

	/**
	 * Codes are 1 for combo, 4 for calibrate and 2 for service_state; no method has a case for 2,
	 * so that URI matches yet still throws.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(FlowContract.authority, "combo", 1);
		uriMatcher.addURI(FlowContract.authority, "calibrate", 4);
		uriMatcher.addURI(FlowContract.authority, "service_state", 2);
	}

	/**
	 * Each time the provider is created, it deletes calibrate rows whose end_time is still the
	 * default 0. A SQLite failure there is printed, and creation still returns true.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new FlowDBHelper(getContext());
		calibrator = SmsCalibrator.create(getContext());

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("delete from " + "calibrate" + " where end_time=0");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("combo");
			break;
		case 4:
			qb.setTables("calibrate");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Projection, selection, arguments and sort order pass straight through, with no grouping.
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId;
		switch (uriMatcher.match(uri)) {
		case 1:
			rowId = db.insert("combo", null, values);
			break;
		case 4:
			rowId = db.insert("calibrate", null, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// db.insert returns -1 on failure, which yields null and no notification; on success, row
		// 7 on the calibrate URI becomes that URI with /7 appended.
		if (rowId >= 0) {
			Uri insertUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
			return insertUri;
		}

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("combo", selection, selectionArgs);
			break;
		case 4:
			count = db.delete("calibrate", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers hear of deletes only when rows were removed, while update below notifies even
		// when nothing changed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("combo", values, selection, selectionArgs);
			break;
		case 4:
			count = db.update("calibrate", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * super.applyBatch applies each operation through this provider's own methods. If any of them
	 * throws, endTransaction runs without setTransactionSuccessful, so the whole batch rolls back.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

}
