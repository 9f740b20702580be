/*
 * Searches restaurants around a chosen location suggestion and replaces the fragment's result
 * lists with the outcome. onPreExecute clears map markers and shows the loader, loadLocationSearch
 * builds the point-search url, reads the response through CacheManager and sets each restaurant's
 * distance text. showLocationResults then empties the old lists and either passes the featured
 * restaurants and ads to showResults or shows a no-results or no-internet toast.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;

import java.util.ArrayList;

//This AsyncTask class sends a query to search restaurants in a locations based on locationId provided by location suggestion
class LocationSearchTask extends AsyncTask<String, Void, Boolean> {

	String searchUrl;
	private ArrayList<RestaurantDetails> restaurants = new ArrayList<RestaurantDetails>();

	final SearchResultsFragment fragment;

	LocationSearchTask(SearchResultsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(String... arg) {
		return loadLocationSearch(arg);
	}


	@Override
    protected void onPostExecute(Boolean userFound) {
        showLocationResults(userFound);
    }

	@Override
	protected void onPreExecute(){
		if (!fragment.fromSearchResults) {
			if (fragment.clusterManager != null) {
				fragment.clusterManager.clearItems();
			}
			fragment.searchPending = false;
			fragment.showMapLoader();
		}
	}

	//Loads the restaurants for the location suggestion that was tapped and sets their distance text
	protected Boolean loadLocationSearch(String... arg) {
		try {
			// Arguments are read by position; fewer than four throws, and the catch turns that
			// into false.
			locationName = arg[0];
			locationType = arg[1];
			latitude = arg[2];
			longitude = arg[3];
			searchUrl = fragment.buildPointSearchUrl(locationName, locationType, latitude, longitude);
			response = (SearchResponse) CacheManager.get(searchUrl,"QueryArrayList", 3600);
			// A null response leaves restaurants null, which makes the method return false.
			if(response != null) {
				this.restaurants = response.getRestaurantList();
			} else {
				this.restaurants = null;
			}
			AppUtils.log("searchurl", searchUrl);
		    if (restaurants != null) {
				for (int j = 0; j < restaurants.size(); j++) {
                    // Only restaurants with both coordinates non-zero get a distance;
                    // getDistance's result is scaled by 1000 before formatting, e.g. 1.2 is passed
                    // as 1200, with the city's useMiles setting.
                    if(restaurants.get(j).getLatitude()!=0 && restaurants.get(j).getLongitude()!=0 ) {
                        double distance = AppUtils.getDistance(restaurants.get(j).getLatitude(), restaurants.get(j).getLongitude(), fragment.app.latitude, fragment.app.longitude);
                        restaurants.get(j).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, fragment.city.isUseMiles()));
                    }
                    else {

                        restaurants.get(j).setPriceCategory("");
                    }
				}
		       // True whenever a list came back, even an empty one; showLocationResults checks
		       // emptiness itself.
		       return true;
		    }
		} catch (Exception e) {
			AppUtils.log("SRP", e.toString());
		}
		return false;
	}

	private String locationName;
	private String locationType;
	private String latitude;
	private String longitude;
    private com.application.zomato.searchLegacy.SearchResponse response;


	protected void showLocationResults(Boolean success) {
		 // The old lists are cleared before the attachment check, so a detached fragment loses
		 // them too.
		 if (fragment.restaurants != null) {
	            fragment.restaurants.clear();
	        }
		 
		 if (fragment.restaurantList != null) {
			 fragment.restaurantList.clear();
		 }
		 
		 if (fragment.listItems != null) {
			 
			 fragment.listItems.clear();
		 }
		 
		 if (fragment.adSections != null) {
			 
			 fragment.adSections.clear();
		 }
		 if(fragment.isAdded()){
			// Only a response with at least one restaurant replaces restaurantList; otherwise a
			// toast reports no results or no connection.
			if (this.response != null && !restaurants.isEmpty()) {
				// restaurantList now refers to this task's list itself.
				fragment.restaurantList = this.restaurants;

				AdsLocation filters = response.getMobileAds();
				fragment.adSections = filters.getAdCategorySections();
				// Only restaurants flagged featured in the response are added to the shown list;
				// this task sets no flag itself.
				for (RestaurantDetails restaurant:this.restaurants) {
					if((fragment.restaurants != null) && (restaurant.isFeatured()))
						fragment.restaurants.add(restaurant);
				}

				if (this.response != null) {
					fragment.showResults(success, fragment.restaurants, response.getMobileAds(), response.getSubzoneExpertsText(), response.getSubzoneId());
				}

			} else {
                if(AppUtils.isNetworkAvailable(fragment.activity))
					Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
			// The loader is hidden only where onPreExecute showed it, when not coming from search
			// results.
			if (!fragment.fromSearchResults)
				fragment.hideMapLoader();

		}
	}

}
