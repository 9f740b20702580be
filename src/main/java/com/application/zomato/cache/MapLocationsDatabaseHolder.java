/*
 * Static front for one MapLocationsDatabase: init must run before either call, since both forward
 * straight to the instance field.
 */
package com.application.zomato.cache;

import android.content.Context;

import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

public class MapLocationsDatabaseHolder {

	public static MapLocationsDatabase instance;

	public static void init(Context context) {
		instance = new MapLocationsDatabase(context);
	}

	public static int saveMapLocation(LocationSuggestion location, int cityId, int userId, long timestamp) {
		return instance.saveMapLocation(location, cityId, userId, timestamp);
	}

	/**
	 * cityId is passed on, but the underlying query filters by user only.
	 */
	public static ArrayList<LocationSuggestion> getMapLocations(int cityId, int userId) {
		return instance.getMapLocations(cityId, userId);
	}
}
