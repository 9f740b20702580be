/*
 * Caches map locations per user in the MAPLOCATIONS table, each object serialized into the Bundle
 * blob. saveMapLocation first reads the user's recent rows through getMapLocations, then refreshes
 * the timestamp of a matching row or inserts a new one. Each method calls getReadableDatabase so
 * onCreate has run, opens the same file directly by path, and closes both handles before
 * returning.
 */
package com.application.zomato.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

public class MapLocationsDatabase extends SQLiteOpenHelper {

	Context context;

	public MapLocationsDatabase(Context context) {
		super(context, "MAPLOCATIONSDB", null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE MAPLOCATIONS (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UserID INTEGER, Timestamp INTEGER, Type INTEGER, CityID INTEGER, Bundle BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the updated row count, the new row ID, or -1 once an exception is caught; failures
	 * close the helper and are not rethrown.
	 */
	public int saveMapLocation(LocationSuggestion location, int cityId, int userId, long timestamp) {

		ArrayList<LocationSuggestion> list = getMapLocations(cityId, userId);

		try {
			try {
				// Creates the file and table on first use, before the file is opened directly by
				// path below.
				getReadableDatabase();
				SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("MAPLOCATIONSDB").getPath(), 0, null);
				int pid = -1;
				ContentValues values = new ContentValues();
				values.put("Timestamp", timestamp);
				// Depends on LocationSuggestion.equals; the lookup reads only this user's 20 newest
				// rows, so an older duplicate is inserted again.
				if (list.contains(location)) {
					// Type holds the string entityType=entityId, for example 3=42 for type 3 and
					// ID 42, and the update matches on that value alone.
					pid = db.update("MAPLOCATIONS", values, "Type=?", new String[] {location.getEntityType() + "=" + location.getEntityId()});
					AppUtils.log("zloc addlocations if ", userId + " : " + location.getEntityType() + "=" + location.getEntityId());
				} else {
					// CityID is written here, though getMapLocations does not filter on it.
					byte[] bundle = CacheManager.serialize(location);
					values.put("UserID", userId);
					values.put("Type", location.getEntityType() + "=" + location.getEntityId());
					values.put("Bundle", bundle);
					values.put("CityID", cityId);
					pid = (int) db.insert("MAPLOCATIONS", null, values);
					AppUtils.log("zloc addlocations else ", userId + " . " + location.getEntityType() + "=" + location.getEntityId());
				}
				db.close();
				close();
				return pid;
			} catch (Exception e) {
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns up to 20 of the user's locations, newest Timestamp first, deserialized from Bundle;
	 * cityId is not used in the query. On a caught error it returns what was read so far, possibly
	 * nothing.
	 */
	public ArrayList<LocationSuggestion> getMapLocations(int cityId, int userId) {

		getReadableDatabase();
		ArrayList<LocationSuggestion> locations = new ArrayList<LocationSuggestion>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = context.openOrCreateDatabase(context.getDatabasePath("MAPLOCATIONSDB").getPath(), 0, null);
			c = db.query("MAPLOCATIONS", new String[] { "ID", "UserID", "Timestamp", "Type", "Bundle" }, "UserID=?", new String[] { Integer.toString(userId) }, null, null, "Timestamp DESC", "20");
			if (c != null) {
				c.moveToFirst();
			}
			int len = c.getCount();
			for (int i = 0; i < len; i++) {
				c.moveToPosition(i);
				// Index 4 is Bundle, the fifth name in the projection.
				byte[] blob = c.getBlob(4);
				LocationSuggestion location = (LocationSuggestion) CacheManager.deserialize(blob, "");
				locations.add(location);
			}
			c.close();
			db.close();
			close();
		} catch (SQLiteException e) {
			close();
		} catch (Exception e) {
			// If closing the cursor throws, the database and then the helper are still closed.
			try {
				c.close();
				db.close();
				close();
			} catch (Exception e1) {
				try {
					db.close();
				} catch (Exception e2) {
					close();
				}
				close();
			}
		}
		return locations;
	}
}
