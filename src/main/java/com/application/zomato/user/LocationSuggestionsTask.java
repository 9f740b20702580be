/*
 * Fetches location suggestions for a query near the app's current city and coordinates, and hands
 * them to the bookmarks screen. The first execute argument is the query and the second is a force
 * flag. suggestionsPending marks a running request and is shared with the text watcher and
 * SearchDelayRunnable.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.LocationSuggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

class LocationSuggestionsTask  extends AsyncTask<String, Void, Boolean> {


    final UserBookmarks bookmarks;
    LocationSuggestionsTask(UserBookmarks user_bookmarks){
        bookmarks = user_bookmarks;
    }

    ArrayList<LocationSuggestion> results = new ArrayList<LocationSuggestion>();
    /**
     * flag starts empty, so the equalsIgnoreCase check still works when the second argument is
     * null.
     */
    String query, flag = "";

    @Override
    protected Boolean doInBackground(String... lat) {
        Boolean result = false;
        try{

            // With fewer than two arguments this index throws, and the catch turns that into a
            // false result.
            if(lat[1] != null) {
                flag = lat[1];
            }

            // Skip if another request is running, unless forced with "true"
            if (!(bookmarks.suggestionsPending && !flag.equalsIgnoreCase("true"))) {

                bookmarks.suggestionsPending = true;
                query = lat[0];
                // Encoded as UTF-8 so spaces and symbols in the query survive inside the URL.
                String encoded = URLEncoder.encode(query, "UTF-8");
                int zomato_city = bookmarks.zomatoApp.cityId;
                String req_url = AppUtils.BASE_URL + "location_suggestions.json?q=" + encoded + "&city_id=" + zomato_city +
                        "&browser_id=" + bookmarks.prefs.getInt("uid", 0) + "&latitude=" + bookmarks.zomatoApp.latitude + "&longitude="+bookmarks.zomatoApp.longitude + "&location_suggestions_bookmark=1" + AppUtils.getUrlParams(bookmarks);

                AppUtils.log("sl search_suggestions : url", query + ", flag: " + flag + "    " + req_url);

                // The cache key adds the coordinates again as lat and lon, on top of the latitude
                // and longitude already in the URL.
                results = (ArrayList<LocationSuggestion>) CacheManager.get(req_url+"&lat="+bookmarks.zomatoApp.latitude
                                +"&lon="+bookmarks.zomatoApp.longitude,
                        "SEARCH_LOCATION_SUGGESTIONS", -1);

                if (results != null && results.size() > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);

        if (result && bookmarks.isSearchOpen) {
            bookmarks.showLocationSuggestions(results, query);
        } else {
            bookmarks.suggestionsPending = false;
        }
    }


}
