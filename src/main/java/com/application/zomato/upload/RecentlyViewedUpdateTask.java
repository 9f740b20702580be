/*
 * Updates whether the user has reviewed a restaurant in the cached recently-viewed list, so the
 * list reflects it without a refetch. It reads the list cached under the lastviewedrestaurants
 * URL, sets the flag on the entry with the matching id and writes the list back.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

public class RecentlyViewedUpdateTask extends AsyncTask {

	int restaurantId;
	boolean hasReview;

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf with Integer[].class throws ArrayStoreException if any param isn't an
		// Integer, before the try block is reached.
		return updateRecentlyViewed(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	protected Void updateRecentlyViewed(Integer... params){

		try{
			restaurantId = params[0];
			// Any positive second value means there is a review: 1 gives true, 0 gives false.
			hasReview = (params[1] > 0);

			String lastViewedUrl = AppUtils.BASE_URL + "lastviewedrestaurants.json?"
                    + AppUtils.getUrlParams(UploadManager2.context);
			ArrayList<RestaurantDetails> restaurants = (ArrayList<RestaurantDetails>) CacheManager.get(lastViewedUrl, "RECENTLY_VIEWED_RESTAURANTS");
			
			// Nothing is written back for a non-positive id or for a missing or empty cached list.
			if(restaurantId > 0 && restaurants!=null && restaurants.size()>0){
				
				for(RestaurantDetails restaurant: restaurants){
					if(restaurant.getId() ==restaurantId ){
						restaurants.get(restaurants.indexOf(restaurant)).setHasMyReview(hasReview);
						break;
					}
				}
				
				// The list is stored again even when no id matched, with 7*24*60*60 = 604800 as
				// the duration argument.
				CacheManager.put(lastViewedUrl, restaurants, "RECENTLY_VIEWED_RESTAURANTS", 7*24*60*60);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
