/*
 * Fetches restaurant suggestions for a typed query and shows them in the activity's list.
 * doInBackground chooses the coordinates, builds the request URL and reads it through
 * CacheManager. onPostExecute then, on the main thread, either refills the shared restaurants list
 * under a new RestaurantSnippetAdapter, shows an empty-state message, or shows a no-internet
 * message. Nothing changes on screen if the activity's hasSearched flag is set when the results
 * arrive.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.net.URLEncoder;
import java.util.ArrayList;

class RestaurantSuggestionTask extends AsyncTask<String, Integer, Boolean> {
	final ChooseRestaurantForPhoto activity;
	ArrayList<RestaurantDetails> suggestions;

	RestaurantSuggestionTask(ChooseRestaurantForPhoto chooseRestaurantForPhoto) {
		this.activity = chooseRestaurantForPhoto;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The user_id parameter is added only for a uid above 0, and is otherwise left out of the
		// URL.
		String userId = "";
		if (activity.prefs.getInt("uid", 0) > 0) {
			userId = "&user_id=" + activity.prefs.getInt("uid", 0);
		}
		String suggestionUrl = "";
		try {
			double lat, lon;
			lat = activity.app.latitude;
			lon = activity.app.longitude;
			// Falls back to the city centre when there is no fix (0,0), the location is in another
			// city than the one in use, or the city changed.
			if ((lat == 0 && lon == 0) ||
					activity.app.currentCityId != activity.app.cityId ||
					activity.cityChanged) {
				lat = activity.cityLat;
				lon = activity.cityLon;
			}
			// Only params[0], the query, is read, and extra parameters are ignored; the URL is
			// built only for a non-empty query.
			if (!params[0].equals("")) {
				suggestionUrl = AppUtils.BASE_URL + "restaurant_suggestions_v2.json"
						+ "?city_id=" + activity.cityId
						+ "&lat=" + lat
						+ "&lon=" + lon
						+ "&source=photos"
						+ "&q=" + URLEncoder.encode(params[0], "UTF-8")
						+ "&start=0"
						+ "&count=" + activity.pageSize
						+ userId
						+ AppUtils.getUrlParams(activity.getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		suggestions = (ArrayList<RestaurantDetails>)CacheManager.get(suggestionUrl, "REVIEW_SUGGESTIONS",
				86400);
		// A null result returns false, which leads to the no-internet message.
		if (suggestions != null) {
			// The shared list is replaced in showSuggestions, on the main thread.
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showSuggestions(result);
	}

	protected void showSuggestions(Boolean result) {
		// SearchDebounceTask clears hasSearched before starting this task; if it is set again by
		// the time results arrive, they are dropped.
		if (!activity.hasSearched) {
			if (result) {
				// The list is refilled in place, so every holder of activity.restaurants sees the
				// new results.
				activity.restaurants.clear();
				activity.restaurants.addAll(suggestions);
				if (activity.restaurants == null || activity.restaurants.isEmpty()) {
					AppUtils.log("writereview", "Empty list...");
					activity.restaurantList.setVisibility(View.GONE);
					activity.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
					((TextView)activity.checkinContainer.findViewById(R.id.empty_text)).setText(activity.getResources().getString(R.string.nothing_here));
					((TextView)activity.checkinContainer.findViewById(R.id.empty_icon)).setText("7");
				} else {
					activity.resultsAdapter = new RestaurantSnippetAdapter(activity,
							activity.getApplicationContext(), R.layout.choose_restaurant_snippet,
							activity.restaurants);
					activity.restaurantList.setAdapter(activity.resultsAdapter);
					activity.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.GONE);
					activity.restaurantList.setVisibility(View.VISIBLE);
					// Fewer than 20 results sets resultCount to 1, otherwise 0, e.g. 12 results
					// give 1.
					if (activity.restaurants.size() < 20) {
						activity.resultCount = 1;
					} else {
						activity.resultCount = 0;
					}
				}
				activity.totalCount = 0;
			}	else {
				activity.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
				((TextView)activity.checkinContainer.findViewById(R.id.empty_text)).setText(activity.getResources().getString(R.string.no_internet));
				((TextView)activity.checkinContainer.findViewById(R.id.empty_icon)).setText("?");
			}
			// The progress spinner is hidden whenever hasSearched was false, whatever the outcome.
			activity.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
		}
	}
}
