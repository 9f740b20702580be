/*
 * Loads up to 20 restaurants near a given location in the background and pins them on the in-car
 * map. The background step builds a search URL from the saved city, the user id if there is one,
 * the app's URL params, the current entity and the coordinates. It reads that URL through
 * CacheManager and keeps the list in the fragment's restaurantCache. The UI step then either shows
 * the no-data panel or drops the old markers and adds a pin for each restaurant with tags. Both
 * steps stop early if the task was cancelled or the fragment is no longer added.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;

import java.util.Iterator;

public class CarMapLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * City id read from the saved city preference when the task is built; it is 1 when none is
     * saved.
     */
    private int city;
    private Location location;
    final CarMapFragment fragment;
    SearchResponse results;

    public CarMapLoadTask(CarMapFragment carMapFragment, Context context, Location location) {
        this.fragment = carMapFragment;
        this.location = location;
        this.city = this.fragment.preferences.getInt("bosch_city", 1);
    }

    /**
     * Runs off the UI thread; the Void result is always null, and the loaded data travels through
     * the results field instead.
     */
    protected Void doInBackground(Void... params) {
        return fetchRestaurants(params);
    }

    /**
     * Runs on the UI thread after the fetch, so all view changes happen in showResults.
     */
    protected void onPostExecute(Void aVoid) {
        showResults(aVoid);
    }

    protected Void fetchRestaurants(Void... params) {
        // This check comes before any work, so a task that was cancelled or has outlived its
        // fragment makes no request.
        if (isCancelled() || !this.fragment.isAdded()) {
            return null;
        }
        // With no location nothing is fetched and results stays null, so showResults shows the
        // no-data panel; isLocationSet stays true in that case.
        if (this.location == null) {
            this.fragment.isLocationSet = true;
        } else {
            this.fragment.isLocationSet = false;
            try {
                StringBuilder url = new StringBuilder();
                String userString = "";
                // A uid of 0 or less adds no user parameter; for example, uid 42 appends
                // "&user_id=42".
                if (this.fragment.preferences.getInt("uid", 0) > 0) {
                    userString = "&user_id=" + this.fragment.preferences.getInt("uid", 0);
                }
                url = url.append(AppUtils.BASE_URL).append("search_restaurants.json?").append("count=").append(20).append("&city_id=").append(this.city).append(userString).append(AppUtils.getUrlParams(fragment.getActivity().getApplicationContext())).append("&entity_id=").append(Integer.toString(this.fragment.app.getCurrentEntity().getEntityId())).append("&entity_type=").append(this.fragment.app.getCurrentEntity().getEntityType()).append("&lat=").append(this.location.getLatitude()).append("&lon=").append(this.location.getLongitude());
                AppUtils.log("NEARBY", url.toString());
                // A null return from CacheManager.get leaves results null, which counts as no data
                // below.
                this.results = (SearchResponse) CacheManager.get(url.toString(), "QueryArrayList", 86400);
            } catch (NullPointerException e) {
                this.fragment.isLocationSet = true;
                return null;
            }
            if (this.results != null) {
                // The list goes into restaurantCache here; showResults copies it to restaurantList
                // on the UI thread.
                this.fragment.restaurantCache = this.results.getRestaurantList();
                for (RestaurantDetails restaurant : this.fragment.restaurantCache) {
                    StringBuilder append = new StringBuilder().append(restaurant.getLatitude()).append(", ");
                    AppUtils.log("NEARBY", append.append(restaurant.getLongitude()).toString());
                }
            }
        }
        return null;
    }

    protected void showResults(Void aVoid) {
        // The same guard as in the fetch, since the fragment may have been removed while the
        // request ran.
        if (isCancelled() || !this.fragment.isAdded()) {
            return;
        }
        // Null results or an empty list hide the map and show the no-data panel. The "Something
        // went wrong" text is set only when the network is up; otherwise the panel keeps the text
        // it already has.
        if (this.results == null || this.results.getRestaurantList().size() <= 0) {
            this.fragment.getActivity().findViewById(R.id.map).setVisibility(View.GONE);
            this.fragment.getActivity().findViewById(R.id.car_map_page_no_data_container).setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkAvailable(this.fragment.getActivity())) {
                ((TextView) this.fragment.getActivity().findViewById(R.id.car_map_no_data_text)).setText("Something went wrong");
            }
        } else {
            this.fragment.getActivity().findViewById(R.id.map).setVisibility(View.VISIBLE);
            this.fragment.getActivity().findViewById(R.id.close_action).setVisibility(View.VISIBLE);
            this.fragment.getActivity().findViewById(R.id.car_map_page_no_data_container).setVisibility(View.GONE);
            // Every non-null marker from the previous load gets its a() call before the list is
            // emptied, so new pins are added to a fresh list.
            Iterator it = this.fragment.markers.iterator();
            while (it.hasNext()) {
                com.bosch.myspin.serversdk.maps.q marker = (com.bosch.myspin.serversdk.maps.q) it.next();
                if (marker != null) {
                    marker.a();
                }
            }
            this.fragment.markers.clear();
            // restaurantList and restaurantCache now refer to the same list object.
            this.fragment.restaurantList = this.fragment.restaurantCache;
            AppUtils.logValue("jdoe", this.fragment.restaurantCache.size());
            int i = 0;
            for (RestaurantDetails restaurant : this.fragment.restaurantCache) {
                // Each restaurant's latitude and longitude set the position on a new options
                // object, whether or not it later gets a pin.
                com.bosch.myspin.serversdk.maps.g latLng = new com.bosch.myspin.serversdk.maps.g(restaurant.getLatitude(), restaurant.getLongitude());
                com.bosch.myspin.serversdk.maps.r opts = new com.bosch.myspin.serversdk.maps.r();
                opts.a(latLng);
                if (restaurant.getTags() != null) {
                    for (String tag : restaurant.getTags()) {
                        AppUtils.log("MAP", tag);
                    }
                }
                i++;
                AppUtils.log("jdoe", String.valueOf(restaurant.getTags()));
                // Only restaurants with tags get a pin on the map
                if (!(restaurant.getTags() == null || restaurant.getTags().isEmpty())) {
                    // A tagged restaurant gets the pin image and its name, and the value returned
                    // by the map's a(opts) is kept in markers for the next reload.
                    opts.a(com.bosch.myspin.serversdk.maps.b_2.a("pin_res@2x_23.5x32.png"));
                    opts.a(restaurant.getName());
                    this.fragment.markers.add(this.fragment.map.a(opts));
                }
            }
        }
        super.onPostExecute(aVoid);
    }
}
