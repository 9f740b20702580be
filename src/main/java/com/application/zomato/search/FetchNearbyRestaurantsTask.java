package com.application.zomato.search;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Fetches one nearby page, decorates each restaurant with a distance label, and delivers only if
 * not cancelled.
 */
class FetchNearbyRestaurantsTask extends AsyncTask<String, String, Boolean> {

    private ArrayList<RestaurantDetails> restaurants = new ArrayList<>();
    private AdsLocation searchInfo = new AdsLocation();
    private ArrayList<AdConfig> extraItems = new ArrayList<AdConfig>();
    private CampaignData meta = new CampaignData();
    String nextPage = "";
    String pageTitle = "";
    SearchResponse response;
    int startIndex = 0;
    SearchTab callback;

    /*
    * Outer activity reference
    * */
    final SearchResultsActivity activity;

    FetchNearbyRestaurantsTask(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchRestaurants(params);
    }


    @Override
    protected void onPostExecute(Boolean result) {
        deliverResults(result);
    }

    /**
     * set the callback
     *
     * @param callback
     */
    public void setCallback(SearchTab callback) {
        this.callback = callback;
    }

    /**
     * return the callback
     */
    public SearchTab getCallback() {
        return callback;
    }

    @Override
    protected void onPreExecute() {
        //clear restaurant list if exists
        if (restaurants != null) restaurants.clear();

        // reload lets the target show its loader before the fetch starts.
        if (callback != null) callback.reload();

        AppUtils.log("nearby", "FetchRestaurants on pre execute");
    }

    protected Boolean fetchRestaurants(String... params) {
        Boolean returnValue = false;

        // Cancellation is checked before and after the network read so a stale page is not
        // processed.
        if (isCancelled()) return returnValue;

        try {
            String latlong = "";

            latlong = params[0];

            try {
                // Splitting "...start=20&count=..." gives "20" at index 1; without a match
                // startIndex stays at its old value.
                String[] indexCount = latlong.split("start=|&count");
                startIndex = Integer.parseInt(indexCount[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // The URL is the cache key, with a lifetime of 3600 seconds, one hour.
            response = (SearchResponse) CacheManager.get(latlong, "QueryArrayList", 3600);

            if (isCancelled()) return returnValue;

            if (response != null) {
                restaurants = response.getRestaurantList();
                searchInfo = response.getMobileAds();
                nextPage = response.getCcpImage();
                pageTitle = response.getSearchId();
                meta = response.getInterstitialAd();
                if (response.hasSponsoredAd()) {
                    // Ad items are replaced only when the response carries a sponsored ad;
                    // otherwise the previous list stays.
                    extraItems = response.getAdList();
                }
            } else restaurants = null;

            City city = activity.app.getCityById(this.activity.cityId);

            if (restaurants != null) {
                for (int i = 0; i < restaurants.size(); i++) {

                    // Every nearby result is marked featured, so DrawMapCallback's featured filter
                    // keeps them all.
                    restaurants.get(i).setFeatured(true);
                    activity.decorateRestaurant(restaurants.get(i));
                    // A 0.0 latitude or longitude counts as unknown and gets an empty distance
                    // label.
                    if (restaurants.get(i).getLatitude() != 0.0 && restaurants.get(i).getLongitude() != 0.0) {

                        // getDistance is read as kilometres, so it is multiplied by 1000 for
                        // metres, e.g. 1.5 becomes 1500.
                        double distance = AppUtils.getDistance(restaurants.get(i).getLatitude(), restaurants.get(i).getLongitude(), activity.app.latitude, activity.app.longitude);

                        // With no city the label is left unset rather than guessing miles or
                        // kilometres.
                        if (city != null)
                            restaurants.get(i).setPriceCategory(AppUtils.formatDistance(distance * 1000, city.isUseMiles()));
                    } else {
                        restaurants.get(i).setPriceCategory("");
                    }
                }

                returnValue = true;
            } else returnValue = false;
        } catch (Exception e) {
            AppUtils.log("SRP", e.toString());
            returnValue = false;
        }
        return returnValue;
    }

    protected void deliverResults(Boolean result) {
        // Cancelled or post-destroy results are dropped and the callback is not told.
        if (!activity.destroyed && !isCancelled()) {
            AppUtils.log("Search Results", "PopulateRestaurants onPostExecute");
            if (callback != null)
                callback.updateResults(restaurants, searchInfo, nextPage, pageTitle, startIndex, extraItems, meta);
        }
    }
}
