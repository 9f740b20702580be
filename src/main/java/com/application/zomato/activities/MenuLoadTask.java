/*
 * Loads restaurant details for the activity's text menu on a background thread, then fills the
 * screen or shows an error. Progress is shown first. The fetch builds a restaurant URL with app,
 * user and tracking parameters and reads it through CacheManager. The UI step then hides progress,
 * hands the result to the activity and loads its bottom ad. Finally it either builds the menu
 * pager or shows a no-data message.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;

class MenuLoadTask extends AsyncTask<String, Object, Void> {
	
	RestaurantDetails restaurant;
	final TextMenuActivity activity;
	int restaurantId = 0;

    @Override
    protected Void doInBackground(String... metrics) {
        return fetchRestaurant(metrics);
    }
	
	@Override
	protected void onPostExecute(Void unused) {
        updateView(unused);
    }

	public MenuLoadTask(TextMenuActivity activity, int restaurantId) {
		this.activity = activity;
		this.restaurantId = restaurantId;
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	protected Void fetchRestaurant(String... metrics) {
        try {
            // A restaurantId of zero or less skips the request, leaving restaurant null so the
            // no-data path runs.
            if (restaurantId > 0) {

                SharedPreferences prefs = AppPreferences.getPrefs();

                String url = AppUtils.BASE_URL + "restaurant.json/" + restaurantId + "?";
                url += AppUtils.getUrlParams(activity.getApplicationContext());
                // A user id is appended only when a positive uid is stored in preferences.
                if (prefs.getInt("uid", 0) > 0) {
                    url += "&user_id=" + prefs.getInt("uid", 0);
                }
                url += AppUtils.getTrackingParams(false, "RestaurantTextMenu-" + restaurantId);
                restaurant = (RestaurantDetails)CacheManager.get(url, "Restaurant", 345600);
            }
        } catch (Exception e) {
            // Any failure leaves restaurant null, which updateView treats like an empty response.
            e.printStackTrace();
        }
        return null;
    }
	
	protected void updateView(Void unused) {
		// only update if activity is not destroyed
		if (!activity.destroyed) {
			
			// hide the progress bar
			activity.findViewById(R.id.progress_container).setVisibility(View.GONE);
			activity.findViewById(R.id.no_data_container).setVisibility(View.GONE);
			activity.restaurant = restaurant;
			
			activity.loadBottomAd();
			
			if (restaurant != null
					&& restaurant.getTextMenuList() != null
					&& !restaurant.getTextMenuList().isEmpty()) {

				// The categories go onto the activity before setupViewPager because the pager
				// adapter reads its count and titles from that list.
				activity.menuCategories = restaurant.getTextMenuList();
				activity.setupViewPager();
			} else {
				// response is empty
				
				activity.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
				// Network availability decides whether the message blames the server response or
				// the missing connection.
				if (AppUtils.isNetworkAvailable(activity)) {
					((TextView) activity.findViewById(R.id.no_data_text))
						.setText(activity.getResources().getString(R.string.error_message));												
				} else {
					((TextView) activity.findViewById(R.id.no_data_text))
						.setText(activity.getResources().getString(R.string.no_internet_message));
				}
			}
		}
	}

}
