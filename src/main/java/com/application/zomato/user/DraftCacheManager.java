/*
 * Stores unfinished review drafts in a local SQLite table called DRAFTS, one row per restaurant
 * id, and reads them back. The class acts as the open helper for creating and upgrading the
 * schema. The public methods call getReadableDatabase() first, then do their work on a second
 * handle opened on the same file. Photos and the two tag maps go through CacheManager
 * serialization into BLOB columns. Every public method closes both handles before it returns, so
 * callers never hold an open database.
 */
package com.application.zomato.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.DeviceInfo;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DraftCacheManager extends SQLiteOpenHelper {
	Context context;

	DraftCacheManager(Context context)
	{
		// Version 3 is the current schema; raising it runs onUpgrade on the next open.
		super(context, "DRAFTTABLE", null, 3);
		this.context = context;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE DRAFTS (ResID INTEGER, RevID INTEGER, Timestamp INTEGER, Name TEXT, ReviewText TEXT, ReviewUUID TEXT, Rating REAL, Locality TEXT, RatingColor TEXT, SelectedPhotos BLOB, reviewusertags BLOB, withusertags BLOB);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			AppUtils.log("onUpgrade", "DraftCacheManager");
			// Only the direct 1-to-2 step adds ReviewUUID; any upgrade ending at 3 instead
			// rebuilds the whole table from its live columns.
			if (newVersion == 2 && oldVersion == 1) {
				db.execSQL("ALTER TABLE DRAFTS ADD COLUMN ReviewUUID TEXT");
			}
			if (newVersion == 3) {
				String tableName = "DRAFTS";
				String createTableQuery = "CREATE TABLE DRAFTS (ResID INTEGER, RevID INTEGER, Timestamp INTEGER, Name TEXT, ReviewText TEXT, ReviewUUID TEXT, Rating REAL, Locality TEXT, RatingColor TEXT, SelectedPhotos BLOB, reviewusertags BLOB, withusertags BLOB);";
				// ImagePaths is dropped on the rebuild because it is not in the new schema; every
				// other existing column must exist in the new CREATE statement or the copy step
				// throws.
				String[] columnsToRemove = {"ImagePaths"};
				recreateTable(db, createTableQuery, tableName, columnsToRemove);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Rebuilds the table with the new schema, copying over every column except the removed ones
	private void recreateTable(SQLiteDatabase db, String newTableQuery, String tableName, String[] columnsToRemove) {
		try {
			ArrayList<String> columnNames = new ArrayList<String>();
			String cmd = "pragma table_info(" + tableName + ");";
			Cursor cur = db.rawQuery(cmd, null);

			while (cur.moveToNext()) {
				columnNames.add(cur.getString(cur.getColumnIndex("name")));
			}
			cur.close();

			columnNames.removeAll(Arrays.asList(columnsToRemove));

			// The same comma list is used on both sides of the copy, so column order matches by
			// name rather than by position.
			String tableColumns = TextUtils.join(",", columnNames);

			// Renaming first frees the original name for the new CREATE TABLE, and the old rows
			// stay readable for the copy.
			String renameQuery = "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;";

			db.execSQL(renameQuery);

			db.execSQL(newTableQuery);

			String copyQuery = "INSERT INTO " + tableName + "(" + tableColumns + ") SELECT " + tableColumns + " FROM " + tableName + "_old;";
			db.execSQL(copyQuery);

			String dropQuery = "DROP TABLE " + tableName + "_old;";
			db.execSQL(dropQuery);
		} catch (Throwable e1) {
			Crashlytics.logException(e1);
		}
	}

	public boolean saveDraft(ReviewDraft draft) {
		boolean State=false;
		// Opening through the helper runs onCreate or onUpgrade if needed, so the file and table
		// are at version 3 before the second handle is opened by path.
		getReadableDatabase();
		try{
			SQLiteDatabase sq=context.openOrCreateDatabase(context.getDatabasePath("DRAFTTABLE").getPath(), Context.MODE_PRIVATE, null);
			ContentValues values=new ContentValues();
			values.put("ResID", draft.getRestaurantId());
			values.put("RevID", draft.getReviewId());
			values.put("ReviewText", draft.getReviewText());
			values.put("Name", draft.getRestaurantName());
			values.put("Timestamp", draft.getTimestamp());
			values.put("Rating", draft.getRating());
			// The image URL goes into the Locality column and the separator into RatingColor;
			// loadDraft reads them back from the same columns, so both sides must change together.
			values.put("Locality", draft.getImageUrl());
			values.put("RatingColor", draft.getSeparator());
			// Tags are kept in the ReviewUUID column.
			values.put("ReviewUUID",draft.getTags());
			values.put("SelectedPhotos",CacheManager.serialize(draft.getPhotos()));
			values.put("reviewusertags",CacheManager.serialize(draft.getMentions()));
			values.put("withusertags",CacheManager.serialize(draft.getLinks()));
			// insert adds a new row without replacing one that has the same ResID, so saving twice
			// for a restaurant leaves two rows.
			sq.insert("DRAFTS", null, values);
			// True means only that the steps above ran without throwing.
			State=true;
			sq.close();
			close();
		}catch(Exception e)
		{
			try{
				close();
			}catch (Exception e1)
			{
			}
		}
		return State;
	}

	/**
	 * Returns the first row whose ResID matches. If the query or a read fails, it returns the
	 * draft built so far, or an empty ReviewDraft.
	 */
	public ReviewDraft loadDraft(int restaurantID)
	{
		SQLiteDatabase sq=null;
		ReviewDraft draft =new ReviewDraft();
		getReadableDatabase();
		Cursor cursor = null;
		try{
			sq=context.openOrCreateDatabase(context.getDatabasePath("DRAFTTABLE").getPath(), Context.MODE_PRIVATE, null);
			// Cursor indexes follow this array: 0 Name, 1 ResID, 2 Timestamp, 4 Rating, 5
			// ReviewText, 6 Locality, 7 RatingColor, 8 SelectedPhotos, 9 RevID, 10 and 11 the tag
			// blobs, 12 ReviewUUID; index 3 is not read.
			cursor=sq.query("DRAFTS", new String[] {"Name","ResID","Timestamp","Name","Rating","ReviewText","Locality","RatingColor","SelectedPhotos","RevID","reviewusertags","withusertags","ReviewUUID"}, "ResID=?", new String[] {Integer.toString(restaurantID)}, null, null, null, null);
			if(cursor!=null)
				cursor.moveToFirst();
			draft=new ReviewDraft(cursor.getString(0),cursor.getLong(1),cursor.getLong(2),cursor.getFloat(4),cursor.getString(5));
			draft.setImageUrl(cursor.getString(6));
			draft.setSeparator(cursor.getString(7));
			// Each blob is deserialized in its own try, so one unreadable blob is logged and only
			// that field keeps its default.
			try{
				draft.setPhotos((ArrayList<DeviceInfo>)CacheManager.deserialize(cursor.getBlob(8), ""));
			}catch (Throwable e)
			{
				Crashlytics.logException(e);
			}
			// RevID is read as text and parsed; a non-numeric value throws and goes to the generic
			// catch, which returns the partly filled draft.
			draft.setReviewId(Integer.parseInt(cursor.getString(9)));
			try {
				draft.setMentions((HashMap<Integer, String>) CacheManager.deserialize(cursor.getBlob(10), ""));
			}catch (Throwable e)
			{
				Crashlytics.logException(e);
			}
			try {
				draft.setLinks((HashMap<Integer, String>) CacheManager.deserialize(cursor.getBlob(11), ""));
			}catch (Throwable e)
			{
				Crashlytics.logException(e);
			}
			draft.setTags(cursor.getString(12));
			cursor.close();
			sq.close();
			close();
		}
		catch (SQLiteException si)
		{
			close();
		}
		catch (Exception e)
		{
			try{
				cursor.close();
				sq.close();
				close();
			}catch (Exception e1)
			{
				try{
					sq.close();
				}catch(Exception e2)
				{
					close();
				}
				close();
			}

			
		}
		return draft;
	}


	/**
	 * Succeeds only when exactly one row matches; for example, zero rows or two rows with the same
	 * ResID both give false.
	 */
	public boolean updateDraft(ReviewDraft draft)
	{
		boolean updated= true;
		int result;
		SQLiteDatabase sq=null;
		getReadableDatabase();
		try
		{
			sq=context.openOrCreateDatabase(context.getDatabasePath("DRAFTTABLE").getPath(), Context.MODE_PRIVATE, null);
			ContentValues values=new ContentValues();
			values.put("ResID", draft.getRestaurantId());
			values.put("RevID", draft.getReviewId());
			values.put("ReviewText", draft.getReviewText());
			values.put("Name", draft.getRestaurantName());
			values.put("Timestamp", draft.getTimestamp());
			values.put("Rating", draft.getRating());
			values.put("Locality", draft.getImageUrl());
			values.put("RatingColor", draft.getSeparator());
			values.put("SelectedPhotos", CacheManager.serialize(draft.getPhotos()));
			values.put("reviewusertags", CacheManager.serialize(draft.getMentions()));
			values.put("withusertags", CacheManager.serialize(draft.getLinks()));
			values.put("ReviewUUID", draft.getTags());
			result = sq.update("DRAFTS", values, "ResID = ?", new String[] {Long.toString(draft.getRestaurantId())});
		}catch(Exception e)
		{
			// -1 marks a thrown exception so the check below reports failure.
			result = -1;
		}
		finally{
			// The finally block closes both handles on success and on failure; if sq was never
			// opened, the inner catch still closes the helper.
			try{
				sq.close();
				close();
			}catch(Exception e1)
			{
				close();
			}
		}
		if (result!=1)
			updated=false;
		return updated;
	}


	/**
	 * Returns false only when an exception is thrown; deleting an id with no rows still returns
	 * true. Every row with that ResID is removed.
	 */
	public boolean deleteDraft(long resID)
	{
		boolean state= true;
		getReadableDatabase();
		SQLiteDatabase sq=null;
		try
		{
			sq=context.openOrCreateDatabase(context.getDatabasePath("DRAFTTABLE").getPath(), Context.MODE_PRIVATE, null);
			sq.delete("DRAFTS", "ResID = ?", new String[] { Long.toString(resID) });
			sq.close();
			close();
		}catch(Exception e)
		{
			try{
				sq.close();
				close();
				state=false;
			}catch (Exception e1)
			{
				state=false;
				close();
			}

		}
		return state;
	}
}
