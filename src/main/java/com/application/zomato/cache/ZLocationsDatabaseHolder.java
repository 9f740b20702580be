/*
 * Static entry point to one ZLocationsDatabase; init must run first, as both methods forward to
 * the instance field.
 */
package com.application.zomato.cache;

import android.content.Context;

import com.application.zomato.data.LocationSuggestion;

import java.util.ArrayList;

public class ZLocationsDatabaseHolder {
	
	public static ZLocationsDatabase instance;
	
	public static void init(Context context) {
		instance = new ZLocationsDatabase(context);
	}

	/**
	 * Passes entityType before entityId, the order the database method expects.
	 */
	public static int saveZLocation(LocationSuggestion location, int entityId, String entityType, int userId, long timestamp){
		return instance.saveZLocation(location, entityType, entityId, userId, timestamp);
	}

	// Only the user id filters the result.
	public static ArrayList<LocationSuggestion> getZLocations(int entityId, String entityType, int userId){
		return instance.getZLocations(userId);
	}	
}
