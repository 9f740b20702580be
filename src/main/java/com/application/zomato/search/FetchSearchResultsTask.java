package com.application.zomato.search;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * AsyncTask to fetch search results
 */
class FetchSearchResultsTask extends AsyncTask<String, String, Boolean> {

    private ArrayList<RestaurantDetails> restaurants;
    private AdsLocation searchInfo = new AdsLocation();
    private ArrayList<AdConfig> extraItems = new ArrayList<AdConfig>();
    CampaignData data;
    String nextPage = "";
    String pageTitle = "";
    SearchTab callback;

    /*
    * Outer activity reference
    * */
    final SearchResultsActivity activity;

    FetchSearchResultsTask(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchResults(params);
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

    @Override
    protected void onPreExecute() {
        restaurants = null;
        callback.reload();
    }

    /**
     * params[0] is the restaurant list and params[1] the count; fewer than two params throws
     * outside the try.
     */
    protected Boolean fetchResults(String... params) {

        String resList = params[0];
        String count = params[1];

        SearchResponse response;
        Boolean returnValue = false;
        try {
            String location = "";
            // The user id is appended to location, which is never added to the URL.
            if (activity.prefs.getInt("uid", 0) > 0) {
                location += ("&user_id=" + activity.prefs.getInt("uid", 0));
            }

            String cacheKey = AppUtils.BASE_URL + "search_restaurants.json?search_type_minimum=1&reslist=" + resList + "&count=" + count + AppUtils.getUrlParams(activity.getApplicationContext());
            AppUtils.log("url ", cacheKey);
            // The full URL is the cache key; cached responses are kept for 86400 seconds, one day.
            response = (SearchResponse) CacheManager.get(cacheKey, "QueryArrayList", 86400);

            if (response != null) {
                searchInfo = response.getMobileAds();
                restaurants = response.getRestaurantList();
                nextPage = response.getCcpImage();
                pageTitle = response.getSearchId();
                // Only a non-null response yields true; any throwable is logged and gives false.
                returnValue = true;
            }

        } catch (Throwable th) {
            Crashlytics.logException(th);
            th.printStackTrace();
        }

        return returnValue;
    }

    protected void deliverResults(Boolean result) {
        // Calls the base onPostExecute directly, since this class's override would recurse into
        // this method.
        super.onPostExecute(result);
        // No delivery after the activity is destroyed; startCount is always 0 here.
        if (!activity.destroyed)
            callback.updateResults(restaurants, searchInfo, nextPage, pageTitle, 0, extraItems, data);
    }
}
