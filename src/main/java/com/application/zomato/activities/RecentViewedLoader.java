/*
 * Background task that reads the cached recently viewed restaurants for the current user and city,
 * keeps only those in the current city, and writes the trimmed list back to the cache. The result
 * stays in recentRestaurants for whoever holds the task.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class RecentViewedLoader extends AsyncTask<Void, Void, Void> {
	final RecentlyViewedTask owner;
	ArrayList<RestaurantDetails> recentRestaurants;

	RecentViewedLoader(RecentlyViewedTask recentlyViewedTask) {
		this.owner = recentlyViewedTask;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// A missing uid preference becomes user_id=0; the same URL is the cache key for both
			// the read and the write.
			String url = AppUtils.BASE_URL + "lastviewedrestaurants.json"
					+ "?user_id=" + owner.photo.prefs.getInt("uid", 0)
					+ "&city_id=" + owner.photo.cityId
					+ AppUtils.getUrlParams(owner.photo.getApplicationContext());
			recentRestaurants = (ArrayList<RestaurantDetails>)CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS", 604800);
			if (recentRestaurants != null && !recentRestaurants.isEmpty()) {
				AppUtils.log("ChooseRestaurantForPhoto", "UpdateRecentlyViewed");
				// drop restaurants from other cities and store the cleaned list again
				ArrayList<RestaurantDetails> filteredRestaurants = new ArrayList<RestaurantDetails>();
				for (RestaurantDetails restaurant : recentRestaurants) {
					if (restaurant.getCityId() != owner.photo.cityId) {
						filteredRestaurants.add(restaurant);
					}
				}
				// removeAll matches by equals, and removing after the loop avoids changing the
				// list while it is iterated.
				recentRestaurants.removeAll(filteredRestaurants);
				CacheManager.put(url, recentRestaurants, "RECENTLY_VIEWED_RESTAURANTS", 604800);
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, and the task still completes normally.
			e.printStackTrace();
		}
		return null;
	}
}
