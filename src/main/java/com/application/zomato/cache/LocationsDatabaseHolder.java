/*
 * Holds one process-wide LocationsDatabase in a static field, which each init call replaces.
 */
package com.application.zomato.cache;

import android.content.Context;

public class LocationsDatabaseHolder {

	public static LocationsDatabase instance;

	public static void init(Context context) {
		instance = new LocationsDatabase(context);
	}

}
