/*
 * Declares the SQLite helper for the LOCATIONS database at schema version 2. onCreate builds its
 * one table with an autoincrement ID key, and onUpgrade does nothing, so a version bump keeps the
 * old table unchanged.
 */
package com.application.zomato.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationsDatabase extends SQLiteOpenHelper {
	
	Context context;

	public LocationsDatabase(Context context) {
		super(context, "LOCATIONSDB", null, 2);
		this.context= context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE LOCATIONS (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UserID INTEGER, Timestamp INTEGER, Type INTEGER, CityID INTEGER, Bundle BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	
}
