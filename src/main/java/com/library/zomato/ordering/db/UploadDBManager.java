/*
 * Keeps upload records in one SQLite table, each row holding a user id, a timestamp, a type code
 * and a binary bundle. Each public method first calls getReadableDatabase so that the helper
 * creates the file and runs onCreate on first use. It then opens the same file by path under the
 * app's data directory, runs one operation, and closes both that handle and the helper. Errors are
 * caught and turned into fallback results: -1, 0, false, an empty record, or the rows read so far.
 */
package com.library.zomato.ordering.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class UploadDBManager extends SQLiteOpenHelper {
	SQLiteDatabase db;
	Context ctx;
	private static final String DATABASE_NAME = "UPLOADDB";
	private static final int DATABASE_VERSION = 2;
	private static final String CACHE_TABLE_NAME = "UPLOADS";
	
	/**
	 * Type codes meant for the Type column; the column is a plain INTEGER, so the table itself
	 * accepts any int.
	 */
	public static final int PHOTO = 0;
	public static final int REVIEW = 1;
	
	// Upload ID
	private static final String ID = "ID";
	// User ID
	private static final String USERID = "UserID";
	// Timestamp
	private static final String TIMESTAMP = "Timestamp";
	// Type
	private static final String TYPE = "Type";
	// Bundle
	private static final String BUNDLE = "Bundle";

	// Database creation sql statement
	private static final String DICTIONARY_TABLE_CREATE = "CREATE TABLE "
			+ CACHE_TABLE_NAME 
			+ " ("
			+ ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
			+ USERID
			+ " INTEGER, "
			+ TIMESTAMP
			+ " INTEGER, "
			+ TYPE
			+ " INTEGER, "
			+ BUNDLE
			+ " BLOB);";
			
	
	// Constructor
	UploadDBManager(Context c){
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = c;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// creating necessary table(s)
		db.execSQL(DICTIONARY_TABLE_CREATE);
	}
	
	/**
	 * Empty, so a database already created at an earlier version keeps its table unchanged when
	 * DATABASE_VERSION rises.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
	
	// Adding an upload query
	public int addQuery(UploadQuery query){
		// Called only so that the file and table exist; the returned handle is ignored and the row
		// is written through the handle opened below.
		this.getReadableDatabase();
		int id = -1;
		try {
			SQLiteDatabase db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , SQLiteDatabase.OPEN_READWRITE, null);
			ContentValues values = new ContentValues();
			values.put(USERID, query.userId);
			values.put(TIMESTAMP, query.timestamp);
			values.put(TYPE, query.type);
			values.put(BUNDLE, query.bundle);
			
			// insert returns the new row id, or -1 when the insert fails; the int cast would
			// truncate ids beyond int range.
			id = (int) db.insert(CACHE_TABLE_NAME, null, values);
			db.close();	
			close();
		}
		catch(Exception e){
			try{
				close();
			}
			catch(Exception f){
				
			}
			id = -1;
		}
		return id;
	}
	
	public void close_db(){
		db.close();
	}
	
	// Get an upload query
	// Takes in the ID of the query to be fetched
	public UploadQuery getQuery(int id){
		UploadQuery result = new UploadQuery();
		this.getReadableDatabase();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , Context.MODE_PRIVATE, null);
			cursor = db.query(CACHE_TABLE_NAME, new String[] { ID, USERID, TIMESTAMP, TYPE, BUNDLE }, ID + "=?",
		            new String[] { Integer.toString(id) }, null, null, null, null);
			
			// When no row has this ID, moveToFirst fails and getInt throws a non-SQLite exception.
			// The generic catch handles it, so the caller gets the empty UploadQuery with zero
			// fields and a null bundle.
			if (cursor != null)
				cursor.moveToFirst();
			
			result = new UploadQuery(cursor.getInt(0), cursor.getInt(1),
					cursor.getLong(2), cursor.getInt(3), cursor.getBlob(4));
			
			cursor.close();
			db.close();
			close();
		}
		catch(SQLiteException s){
			close();
		}
		catch(Exception e){
			try{
				cursor.close();
				db.close();
				close();
			}
			catch(Exception g){
				try{
					db.close();
				}
				catch(Exception h){
					close();
				}
				
				close();
			}
		}
		
		return result;
	}
	
	/**
	 * Rewrites only the Bundle column of the row with this ID; returns the number of rows changed,
	 * 1 for an existing ID and 0 for a missing ID or any failure.
	 */
	public int update(int uploadID, UploadQuery upload){
		this.getReadableDatabase();
		int ret = 0;
		
		try{
			SQLiteDatabase db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , SQLiteDatabase.OPEN_READWRITE, null);
			ContentValues cvalues = new ContentValues();
			cvalues.put(BUNDLE, upload.bundle);
			ret = db.update(CACHE_TABLE_NAME, cvalues, ID + " = ?",new String[]{
					Integer.toString(uploadID)
					});
			db.close();
			close();
		}
		catch(Exception e){
			try{
				close();
			}
			catch(Exception f){
				
			}
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Filters on the UserID column, so the argument is a user id, not a row ID. Each row is read
	 * by position. An empty result yields an empty list, and a failure part-way returns the rows
	 * added before it.
	 */
	public ArrayList<UploadQuery> getAll(int id){
		UploadQuery result = new UploadQuery();
		this.getReadableDatabase();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<UploadQuery> results = new ArrayList<UploadQuery>();
		try {
			db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , Context.MODE_PRIVATE, null);
			cursor = db.query(CACHE_TABLE_NAME, new String[] { ID, USERID, TIMESTAMP, TYPE, BUNDLE }, USERID + "=?",
		            new String[] { Integer.toString(id) }, null, null, null, null);
			
			if (cursor != null)
				cursor.moveToFirst();
			
			for(int i = 0; i < cursor.getCount(); i++){
				cursor.moveToPosition(i);
				result = new UploadQuery(cursor.getInt(0), cursor.getInt(1),
						cursor.getLong(2), cursor.getInt(3), cursor.getBlob(4));
				
				results.add(result);
			}
			cursor.close();
			db.close();
			close();
		}
		catch(SQLiteException s){
			close();
		}
		catch(Exception e){
			try{
				cursor.close();
				db.close();
				close();
			}
			catch(Exception g){
				try{
					db.close();
				}
				catch(Exception h){
					close();
				}
				
				close();
			}
		}
		
		return results;
	}
	
	public long getCount(){
		long ret;
		
		//  Getting a readable database
		this.getReadableDatabase();
		
		SQLiteDatabase db = null;
		
		//  Compiling and executing SQL Query to
		//  get number of stored uploads
		try {
			db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , Context.MODE_PRIVATE, null);
			// Counts every row in the table, across all users.
			SQLiteStatement countQuery = db.compileStatement("SELECT COUNT(*) FROM " + CACHE_TABLE_NAME);
			ret = countQuery.simpleQueryForLong(); 
			db.close();
			close();
		}
		catch(Exception e){
			try{
				db.close();
				close();
				ret = 0;
			}
			catch(Exception f){
				close();
				ret = 0;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true whenever no exception occurs, even if no row had this ID, because the count
	 * returned by delete is not checked.
	 */
	public boolean deleteQuery(int id){
		SQLiteDatabase db = null;
		boolean ret = true;
		this.getReadableDatabase();
		
		try {
			db = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME , SQLiteDatabase.OPEN_READWRITE, null);
			db.delete(CACHE_TABLE_NAME, ID + " = ?",
					new String[] { Integer.toString(id) });
			db.close();	
			close();
		}
		catch(Exception e){
			e.printStackTrace();
			try{
				db.close();
				close();
				ret = false;
			}
			catch(Exception f){
				close();
				ret = false;
			}
		}
		return ret;
	}
}
