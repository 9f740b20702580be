/*
 * Refreshes the cached list of recently viewed restaurants in the background. It fetches the list
 * with the 604800 argument and writes a non-empty result back under the same URL key; failures are
 * reported to Crashlytics.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

class RecentlyViewedUpdateTask extends AsyncTask<Void, Void, Void>
{

	final RecentRestaurants activity;
	/**
	 * Holds the fetched list; onResult does nothing with it, so this task does not update the
	 * adapter on screen.
	 */
	ArrayList<RestaurantDetails> restaurants;

	RecentlyViewedUpdateTask(RecentRestaurants activity)
	{
		super();
		this.activity = activity;
	}

	protected Void fetchRecentlyViewed(Void avoid[])
	{
		String url;

		try
		{
			// The URL matches the one that RecentRestaurantsLoadTask builds, so both tasks share
			// one cache entry.
			url = (new StringBuilder()).append(AppUtils.BASE_URL).append("lastviewedrestaurants.json?user_id=").append(activity.prefs.getInt("uid", 0)).append(AppUtils.getUrlParams(activity.getApplicationContext())).toString();
			restaurants = (ArrayList)CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS", 604800);
			if (restaurants != null && !restaurants.isEmpty())
			{
				AppUtils.log("HomeFragment", "UpdateRecentlyViewed");
				CacheManager.put(url, restaurants, "RECENTLY_VIEWED_RESTAURANTS", 604800);
			}
		} catch (Exception exception)
		{
			Crashlytics.logException(exception);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... avoid)
	{
		return fetchRecentlyViewed(avoid);
	}

	protected void onResult(Void result)
	{
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onResult(result);
	}
}
