/*
 * Loads the restaurants of one collection for BoschCollectionList and fills its list with them.
 * doInBackground checks CacheManager first under a key without location and user, then under the
 * full request URL. A non-empty full-URL result is copied to the shorter key. showResults then
 * runs on the UI thread: it adds a km or m distance string to each restaurant and sets the list
 * adapter and down arrow, or it shows the no-data view with a retry button.
 */
package com.application.zomato.bosch;

import android.location.Location;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.bosch.list.RestaurantListAdapter;
import com.application.zomato.bosch.model.SearchResultsHolder;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class CollectionLoadTask extends AsyncTask<Void, Void, Boolean> {

    final BoschCollectionList owner;
    int collectionId;
    SearchResultsHolder response;
    /**
     * Filled by doInBackground and read by showResults; null or empty means nothing was found.
     */
    private ArrayList<CollectionItem> restaurants;

    public CollectionLoadTask(BoschCollectionList boschCollectionList, int collectionId) {
        this.owner = boschCollectionList;
        this.collectionId = collectionId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // The city comes from prefs key city_id and defaults to 1; the uid defaults to 0.
        int city_id = owner.prefs.getInt("city_id", 1);
        try {
            String collectionsUrl = AppUtils.BASE_URL + "collection_restaurant.xml?collection_id=" + collectionId + "&city_id=" + city_id + "&lat=" + owner.app.latitude + "&lon=" + owner.app.longitude + AppUtils.getUrlParams(owner.getApplicationContext()) + "&user_id=" + owner.prefs.getInt("uid", 0);
            AppUtils.log("SampleUser", "GetCollection URL: " + collectionsUrl);
            // The cache key leaves out the location and user parameters
            String cacheKey = AppUtils.BASE_URL + "collection_restaurant.xml?collection_id="
                    + collectionId + "&city_id=" + city_id + AppUtils.getUrlParams(owner.getApplicationContext());
            Object store = CacheManager.get(cacheKey, "COLLECTION_DETAILS_FOR_BOSCH");
            if (store != null) {
                response = (SearchResultsHolder) store;
                restaurants = response.getItems();
            }
            // Fall through to the full URL when the short key gave null, no list or an empty list.
            if (restaurants == null || restaurants.size() == 0) {
                store = CacheManager.get(collectionsUrl, "COLLECTION_DETAILS_FOR_BOSCH", 86400);
                if (store != null) {
                    response = (SearchResultsHolder) store;
                    if (response.getItems() != null && response.getItems().size() > 0) {
                        restaurants = response.getItems();
                        // Only a non-empty result is copied to the short key, so an empty reply is
                        // never stored there.
                        CacheManager.put(cacheKey, response, "COLLECTION_DETAILS_FOR_BOSCH", 86400);
                    }
                }
            }

            if (restaurants != null && !restaurants.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResults(result);
    }

    /**
     * The result argument is not read; the branch is chosen from restaurants directly.
     */
    protected void showResults(Boolean result) {
        if (restaurants != null && restaurants.size() > 0) {
            owner.findViewById(R.id.loading).setVisibility(View.GONE);
            ArrayList<RestaurantDetails> rests = new ArrayList<>();
            for(CollectionItem ci : restaurants) {
                rests.add(ci.getRestaurant());
            }
            for(RestaurantDetails restaurant : rests) {
                Location destination = new Location("REST_LOCATION");
                destination.setLatitude(restaurant.getLatitude());
                destination.setLongitude(restaurant.getLongitude());
                float[] results = new float[2];
                int distance = 0;
                if(owner.location != null) {
                    Location.distanceBetween(restaurant.getLatitude(), restaurant.getLongitude(),
                            owner.location.getLatitude(), owner.location.getLongitude(), results);

                    // distanceBetween writes metres into results[0], and the int cast drops the
                    // fraction.
                    distance = (int) results[0];
                    // Above 1000 m, integer division gives whole km: 2500 m shows as 2 km, while
                    // exactly 1000 m stays 1000 m.
                    if(distance > 1000) {
                        restaurant.setDistanceFromLoc(distance / 1000 + " km");
                    } else {
                        restaurant.setDistanceFromLoc(distance + " m");

                    }
                } else {
                    // Without a known location the distance text is set to null.
                    restaurant.setDistanceFromLoc((String) null);
                }
            }

            RestaurantListAdapter adapter = new RestaurantListAdapter(owner.getApplicationContext(), rests, null, owner.collectionData);
            owner.setListAdapter(adapter);
            owner.scrollDownView.setVisibility(View.VISIBLE);
        } else {
            owner.findViewById(R.id.collection_page_no_data_container).setVisibility(View.VISIBLE);
            // Retry builds a fresh task for the same owner and collection id.
            owner.findViewById(R.id.collection_no_data_retry_container).setOnClickListener(new RetryClickListener(this));
        }
    }
}
