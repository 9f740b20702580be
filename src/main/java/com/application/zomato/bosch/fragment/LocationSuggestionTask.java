/*
 * Fetches location suggestions for a query within the current city through CacheManager and passes
 * a non-empty result to the owner's showLocationSuggestions. owner.hasPendingRefresh is set in
 * doInBackground and cleared in onSuggestionsFetched on the UI thread, so a new task is skipped
 * while one is running unless it is forced. The progress view is shown in onPreExecute and hidden
 * when the task finishes.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.LocationSuggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

// An ASyncTask to load the locations for the list from the server
class LocationSuggestionTask extends AsyncTask<String, Void, Boolean> {
	
	ArrayList<LocationSuggestion> suggestions = new ArrayList<LocationSuggestion>();

	String query;
	
	String refresh = "";
	final SearchResultsFragment owner;
	
	LocationSuggestionTask(SearchResultsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected Boolean doInBackground(String ...params) {
		try {
			
			// params[0] is the query and params[1] is the refresh flag. Passing fewer than two
			// params throws, and the catch below turns that into false.
			if(params[1] != null)
				refresh = params[1];
			
			// While another request is pending, only a refresh value equal to "true" in any case
			// lets this one run.
			if(owner.hasPendingRefresh && !refresh.equalsIgnoreCase("true")) 
				return false;
			
			owner.hasPendingRefresh = true;
			
			query = params[0];
			
			// A null query throws here, so the result is false.
			String req = URLEncoder.encode(query, "UTF-8");
			
			
			String url = AppUtils.BASE_URL+ "location_suggestions.json?search_suggestions_within_city=true&q="+ 
							req + "&city_id=" + owner.app.cityId + "&browser_id="+ owner.prefs.getInt("uid", 0) + "&latitude="+ owner.app.latitude + "&longitude="+ owner.app.longitude +"&exclude_cities=1";
			
			url += AppUtils.getUrlParams(owner.activity);
			
			url += "&lat=" + owner.app.latitude + "&lon=" + owner.app.longitude;
			
			suggestions  = (ArrayList<LocationSuggestion>) CacheManager.get(url,"SEARCH_LOCATION_SUGGESTIONS",-1);
			
			// A null or empty result returns false, and the suggestions are not shown.
			if(suggestions != null && (suggestions.size() > 0)) {
				return true;
			} 

		} catch(Exception e) { }

		return false;
	}
	
	@Override
	protected void onPreExecute() {
		owner.rootView.findViewById(R.id.map_search_location_progress).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		onSuggestionsFetched(result);
		
	}

	
	protected void onSuggestionsFetched(Boolean success) {
		
		owner.rootView.findViewById(R.id.map_search_location_progress).setVisibility(View.GONE);
		
		// Cleared for every result, so the next task can run.
		owner.hasPendingRefresh = false;
		
		if(success) {
			owner.showLocationSuggestions(suggestions,query);
		}
		
	}

}
