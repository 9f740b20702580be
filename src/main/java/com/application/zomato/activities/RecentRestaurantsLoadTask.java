/*
 * Loads the user's recently viewed restaurants into the activity in the background, then shows
 * either the list or an empty state. onPreExecute shows the progress view, the background step
 * fills the activity's restaurants field, and onPostExecute hands a non-empty list to the adapter.
 * When the device is online, it also starts a RecentlyViewedUpdateTask to refresh the cache.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

class RecentRestaurantsLoadTask extends AsyncTask<Integer, Void, Void>
{

	final RecentRestaurants activity;

	RecentRestaurantsLoadTask(RecentRestaurants activity)
	{
		super();
		this.activity = activity;
	}

	protected Void loadRecentRestaurants(Integer params[])
	{
		// Any exception is ignored, and the activity keeps whatever list was assigned before it.
		try
		{
			// The URL is built from the stored uid (0 if none) and the app's URL parameters, and
			// it is also the cache key for both lookups.
			String url = (new StringBuilder()).append(AppUtils.BASE_URL).append("lastviewedrestaurants.json?user_id=").append(activity.prefs.getInt("uid", 0)).append(AppUtils.getUrlParams(activity.getApplicationContext())).toString();
			activity.restaurants = (ArrayList)CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS");
			// If the two-argument lookup gives nothing, a lookup with the 604800 argument is
			// tried, and a non-empty result is written back under the same key.
			if (activity.restaurants == null || activity.restaurants.isEmpty())
			{
				activity.restaurants = (ArrayList)CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS", 604800);
				if (activity.restaurants != null && !activity.restaurants.isEmpty())
					CacheManager.put(url, activity.restaurants, "RECENTLY_VIEWED_RESTAURANTS", 604800);
			}
		}
		catch (Exception exception)
		{
		}
		return null;
	}

	@Override
	protected Void doInBackground(Integer... params)
	{
		return loadRecentRestaurants(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		showRecentRestaurants(result);
	}

	@Override
	protected void onPreExecute()
	{
		activity.findViewById(R.id.recent_progress_container).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.recent_empty_container).setVisibility(View.GONE);
		activity.findViewById(R.id.recent_list).setVisibility(View.GONE);
		super.onPreExecute();
	}

	protected void showRecentRestaurants(Void result)
	{
		activity.findViewById(R.id.recent_progress_container).setVisibility(View.GONE);
		if (activity.restaurants != null && activity.restaurants.size() > 0)
		{
			activity.findViewById(R.id.recent_list).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.recent_empty_container).setVisibility(View.GONE);
			activity.adapter.setRestaurants(activity.restaurants);
			if (AppUtils.isNetworkAvailable(activity.getApplicationContext()))
				(new RecentlyViewedUpdateTask(activity)).execute(new Void[0]);
		} else
		{
			activity.findViewById(R.id.recent_list).setVisibility(View.GONE);
			// The padding is a twentieth of the screen width on every side, for example 54 pixels
			// on a 1080-pixel-wide screen.
			activity.findViewById(R.id.recent_empty_container).setVisibility(View.VISIBLE);
			((TextView)activity.findViewById(R.id.recent_empty_text_main)).setPadding(activity.screenWidth / 20, activity.screenWidth / 20, activity.screenWidth / 20, activity.screenWidth / 20);
			((TextView)activity.findViewById(R.id.recent_empty_text_main)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
		}
	}
}
