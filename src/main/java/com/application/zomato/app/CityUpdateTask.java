/*
 * Writes a city into the cache under a key built from its id, in the "city_object" category. A
 * wrong or null argument is printed and swallowed.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.data.City;

class CityUpdateTask extends AsyncTask<Object, Void, Void> {
	final ZomatoApp app;

	CityUpdateTask(ZomatoApp app) {
		this.app = app;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			City city = (City) params[0];
			int cityId = city.getCityId();
			// Example: city id 7 gives BASE_URL + "city_suggestions.json?city_ids=7".
			String key = AppUtils.BASE_URL + "city_suggestions.json?city_ids=" + cityId;

			CacheManager.put(key, city, "city_object", -1);
			AppUtils.log("xxcity", "city updated " + key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
