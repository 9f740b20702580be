/*
 * Caches responses in one SQLite table, one row per url, and moves them in and out as
 * SexyResponseQuery objects. values maps a query to columns for writes. getQuery rebuilds a query
 * from a cursor in the constructor's argument order. Every public method is synchronized on the
 * instance, so calls from different threads run one at a time.
 */
package com.library.zomato.ordering.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The response cache: a table of serialized responses keyed by url, in the CACHE database.
 */
public class ResponseCacheManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "CACHE";
	private static final int DATABASE_VERSION = 1;
	private static final String CACHE_TABLE_NAME = "RESPONSES";

	private static final String URL = "Url";
	private static final String TAG = "Tag";
	private static final String TTL = "Ttl";
	private static final String TIMESTAMP = "Timestamp";
	private static final String COUNT = "Count";
	private static final String OBJECT = "Object";

	/**
	 * Url is the primary key, so the table holds at most one row per url.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE " + CACHE_TABLE_NAME + " ("
			+ URL + " TEXT PRIMARY KEY NOT NULL, "
			+ TAG + " TEXT, "
			+ TTL + " INTEGER, "
			+ TIMESTAMP + " INTEGER, "
			+ COUNT + " INTEGER, "
			+ OBJECT + " BLOB);";

	public ResponseCacheManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, losing every cached row instead of
		// migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE_NAME);
		onCreate(db);
	}

	private ContentValues values(SexyResponseQuery query) {
		ContentValues values = new ContentValues();
		values.put(URL, query.getUrl());
		values.put(TAG, query.getTag());
		values.put(TTL, query.getTtl());
		values.put(TIMESTAMP, query.getTimestamp());
		values.put(COUNT, query.getCount());
		values.put(OBJECT, query.getObject());
		return values;
	}

	/**
	 * CONFLICT_REPLACE makes this an upsert: an existing row with the same url is deleted and the
	 * new one inserted. Returns the new row id, or -1 on failure.
	 */
	public synchronized long addQuery(SexyResponseQuery query) {
		return getWritableDatabase().insertWithOnConflict(CACHE_TABLE_NAME, null, values(query),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns the number of rows changed, which is 0 when no row has this url, so it never creates
	 * a row.
	 */
	public synchronized int updateQuery(SexyResponseQuery query) {
		return getWritableDatabase().update(CACHE_TABLE_NAME, values(query), URL + " = ?",
				new String[] { query.getUrl() });
	}

	/** The cached response of a url, or null. */
	public synchronized SexyResponseQuery getQuery(String url) {
		Cursor cursor = getReadableDatabase().query(CACHE_TABLE_NAME,
				new String[] { URL, TAG, TTL, TIMESTAMP, COUNT, OBJECT }, URL + " = ?",
				new String[] { url }, null, null, null);
		// The finally closes the cursor on both the hit and the miss path, including the early
		// return.
		try {
			if (cursor.moveToFirst()) {
				return new SexyResponseQuery(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
						cursor.getLong(3), cursor.getInt(4), cursor.getBlob(5));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public synchronized int deleteQuery(String url) {
		return getWritableDatabase().delete(CACHE_TABLE_NAME, URL + " = ?", new String[] { url });
	}

	/**
	 * A null where clause deletes every row; the result is true whatever was deleted.
	 */
	public synchronized boolean clearQueries() {
		getWritableDatabase().delete(CACHE_TABLE_NAME, null, null);
		return true;
	}

	public synchronized long getCount() {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), CACHE_TABLE_NAME);
	}
}
