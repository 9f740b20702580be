/*
 * Declares the SQLite helper for USERSDB at schema version 2: onCreate makes the USERS table with
 * an autoincrement ID plus user, timestamp, type and blob columns, and onUpgrade changes nothing.
 */
package com.application.zomato.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDatabase extends SQLiteOpenHelper {
	
	Context context;

	public UsersDatabase(Context context) {
		super(context, "USERSDB", null, 2);
		this.context= context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		sqliteDatabase.execSQL("CREATE TABLE USERS (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UserID INTEGER, Timestamp INTEGER, Type INTEGER, Bundle BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
