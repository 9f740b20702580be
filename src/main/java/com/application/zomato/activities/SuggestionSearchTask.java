/*
 * Runs one restaurant search for the review picker and shows its outcome. fetchSuggestions builds
 * a suggestions URL from the query, city, a location and the page size, reads the result list
 * through CacheManager, and reports success only when a list came back and the network is
 * available. On the UI thread, unless the activity has marked the search cancelled,
 * showSuggestions copies the results into activity.searchResults and shows them, or shows a
 * nothing-found or no-internet message, then hides the progress view.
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

class SuggestionSearchTask extends AsyncTask<String, Void, Boolean> {

	ArrayList<RestaurantDetails> results;
	
	final ChooseRestaurantForReview activity;
	
    SuggestionSearchTask(final ChooseRestaurantForReview activity)
    {
        
    	this.activity = activity;
    	
    }


	
    protected Boolean doInBackground(final String... params) {
    	return fetchSuggestions(params);
    }

   
    protected void onPostExecute(final Boolean result) {
    	showSuggestions(result);
    }

  
    
    protected Boolean fetchSuggestions(String[] params)
    {
    	String response = "";
		String userid = "";
		// user_id is added only for a stored uid above 0.
		if(activity.prefs.getInt("uid", 0)>0)
			userid = "&user_id="+activity.prefs.getInt("uid", 0);
		try {
				double lat = activity.app.latitude;
				double lon = activity.app.longitude;
				// fall back to the activity's own coordinates when the app location is unknown or elsewhere
				if((lat == 0 && lon == 0)
						|| activity.app.currentCityId != activity.app.cityId || activity.customLocation) {
					lat = activity.latitude;
					lon = activity.longitude;
				}

				// An empty query gives an empty URL instead of a request; any exception while
				// building the URL also leaves it empty.
				if (params[0].equals(""))
					response = "";
				else
					response = AppUtils.BASE_URL + "restaurant_suggestions_v2.json?city_id=" + activity.cityId
							+ "&lat=" + lat + "&lon="
							+ lon + "&source=reviews&q="
							+ URLEncoder.encode(params[0], "UTF-8") + "&start="
							+ 0 + "&count=" + activity.pageSize + userid + AppUtils.getUrlParams(activity.getApplicationContext());
			
		} catch (Exception ex) {
			ex.printStackTrace();
			response = "";
		}

		
		 final ArrayList<RestaurantDetails> temp = (ArrayList<RestaurantDetails>) CacheManager
	                .get(response, "REVIEW_SUGGESTIONS",
	                        86400);
				 
				results = null;
      if (temp != null)
          results = temp;


      // A list found while the network is unavailable still counts as failure, which shows the
      // no-internet message.
      if (results != null  && AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
			return true;
		} else
			return false;
  
}
    

    protected void showSuggestions(final Boolean result) {
    	
    	// When searchCancelled is set nothing is changed, not even the progress view.
    	if(!activity.searchCancelled)
    	{
			if(result)
			{
				// The shown list is changed here on the UI thread, right before its new adapter is set.
				activity.searchResults.clear();

	            for (int i = 0; i < results.size(); i++) {
	                activity.searchResults.add(results.get(i));
	            }

				// An empty result list hides the restaurant list and shows the nothing-here
				// message with its icon.
				if(activity.searchResults!=null && !activity.searchResults.isEmpty())
				{
					activity.restaurantAdapter = new RestaurantListAdapter(activity, activity.getApplicationContext(),
		                    R.layout.choose_restaurant_snippet, activity.searchResults);

					activity.restaurantList.setAdapter(activity.restaurantAdapter);
				activity.contentLayout
                        .findViewById(R.id.no_results_container).setVisibility(View.GONE);
				activity.restaurantList.setVisibility(View.VISIBLE);
				}
				else
				{
					AppUtils.log("writereview", "Empty list...");
					activity.restaurantList.setVisibility(View.GONE);
					activity.contentLayout
	                        .findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
					((TextView)activity.contentLayout
	                        .findViewById(R.id.empty_text)).setText(activity.getResources().getString(R.string.nothing_here));
					((TextView)activity.contentLayout
	                        .findViewById(R.id.empty_icon)).setText("7");
				}

               
                // pageOffset is reset to 0 after every successful search, whether or not it found
                // anything.
                activity.pageOffset = 0;
			}
			else
			{
				// On failure the restaurant list's visibility and adapter are left unchanged; only
				// the no-internet message is shown.
				activity.contentLayout
                        .findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
				((TextView)activity.contentLayout
	                        .findViewById(R.id.empty_text)).setText(activity.getResources().getString(R.string.no_internet));
				((TextView)activity.contentLayout
                        .findViewById(R.id.empty_icon)).setText("?");
			}
		
		activity.contentLayout
                .findViewById(R.id.progress_container).setVisibility(View.GONE);
		
    	}
		
}
    
}
