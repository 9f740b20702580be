/*
 * Loads up to 20 restaurants around the location saved in preferences, works out each one's
 * distance from it and shows them in the nearby list. The constructor reads the city and
 * coordinates from the app preferences. The background step builds the search URL, reads it
 * through CacheManager and fills in distances. The UI step either shows the no-data panel with a
 * retry handler, or builds a RestaurantListAdapter and sets it on the list.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.bosch.list.RestaurantListAdapter;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.searchLegacy.SearchResponse;

import java.util.ArrayList;

public class NearByLoadTask extends AsyncTask<Void, Void, Void> {
    private int city;
    private Location location;
    private ArrayList<RestaurantDetails> restaurants;
    private SharedPreferences prefs;
    final CarNearByFragment fragment;
    SearchResponse results;

    public NearByLoadTask(CarNearByFragment carNearByFragment, Context context) {
        // The provider string is only a label. If no coordinates were saved, they default to 0,0.
        this.location = new Location("NEAR_BY");
        this.prefs = AppPreferences.getPrefs();
        // Here a missing city defaults to 0.
        this.city = this.prefs.getInt("bosch_city", 0);
        this.fragment = carNearByFragment;
        this.location.setLongitude((double) this.prefs.getFloat("bosch_longitude", 0.0f));
        this.location.setLatitude((double) this.prefs.getFloat("bosch_latitude", 0.0f));
    }

    protected Void doInBackground(Void... params) {
        return fetchRestaurants(params);
    }

    protected void onPostExecute(Void aVoid) {
        showResults(aVoid);
    }

    protected Void fetchRestaurants(Void... params) {
        if (isCancelled()) {
            return null;
        }
        String userString = "";
        // A uid of 0 or less means no user_id parameter is added to the URL.
        if (this.prefs.getInt("uid", 0) > 0) {
            userString = "&user_id=" + this.prefs.getInt("uid", 0);
        }
        String url = AppUtils.BASE_URL + "search_restaurants.json?count=" + 20 + "&city_id=" + this.city + userString + "&entity_id=" + Integer.toString(this.fragment.app.getCurrentEntity().getEntityId()) + "&entity_type=" + this.fragment.app.getCurrentEntity().getEntityType() + AppUtils.getUrlParams((Context) this.fragment.getActivity()) + "&lat=" + this.location.getLatitude() + "&lon=" + this.location.getLongitude();
        AppUtils.log("NEARBY", url.toString());
        this.results = (SearchResponse) CacheManager.get(url.toString(), "QueryArrayList", 86400);
        // Without a response, restaurants stays null, which showResults treats as no data.
        if (this.results == null) {
            return null;
        }
        this.restaurants = this.results.getRestaurantList();
        for (RestaurantDetails restaurant : this.restaurants) {
            AppUtils.log("NEARBY", restaurant.getAddress());
            // A restaurant at exactly 0,0 is treated as having no coordinates and gets a null
            // distance.
            if ((restaurant.getLatitude() != 0.0d || restaurant.getLongitude() != 0.0d) && this.location != null) {
                float[] results = new float[2];
                // distanceBetween writes the distance in metres to results[0] and the initial
                // bearing to results[1]. For example, 1234.7 m gives "1234 m" and "About 1220
                // metres" (1234 / 20 = 61, times 20).
                Location.distanceBetween(this.location.getLatitude(), this.location.getLongitude(), restaurant.getLatitude(), restaurant.getLongitude(), results);
                StringBuilder append = new StringBuilder().append((int) results[0]).append(" m");
                restaurant.setDistanceFromLoc(append.toString());
                // Distance rounded down to a multiple of 20 metres
                restaurant.setPriceCategory("About " + ((((int) results[0]) / 20) * 20) + " metres");
            } else {
                restaurant.setDistanceFromLoc((String) null);
            }
        }
        return null;
    }

    protected void showResults(Void aVoid) {
        // The superclass call comes first, then the cancellation check; nothing else is checked
        // before the views are changed.
        super.onPostExecute(aVoid);
        if (isCancelled()) {
            return;
        }
        // The no-data panel gets a NearByRetryListener holding this task, which builds a new task
        // when tapped.
        if (this.restaurants == null || this.restaurants.size() <= 0) {
            this.fragment.rootView.findViewById(R.id.collection_page_no_data_container).setVisibility(View.VISIBLE);
            this.fragment.rootView.findViewById(R.id.collection_no_data_retry_container).setOnClickListener(new NearByRetryListener(this));
            return;
        }
        this.fragment.rootView.findViewById(R.id.collection_page_no_data_container).setVisibility(View.GONE);
        // The adapter gets the loaded restaurants, the search location and the fragment's
        // nearbyData.
        this.fragment.adapter = new RestaurantListAdapter(this.fragment.getActivity(), this.restaurants, this.location, this.fragment.nearbyData);
        this.fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        if (this.fragment.adapter != null) {
            this.fragment.setListAdapter(this.fragment.adapter);
        }
        // The down arrow is shown once the list is set; NearByScrollListener hides it again when
        // the last row comes into view.
        this.fragment.scrollDownView.setVisibility(View.VISIBLE);
    }
}
