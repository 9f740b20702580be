/*
 * Fetches location suggestions for a typed query. onPreExecute shows the progress spinner,
 * doInBackground builds a suggestions URL and reads the result through CacheManager, and
 * onPostExecute hides the spinner and passes a non-empty result to the fragment's
 * updateLocationList. The fragment's loadingMore flag is set before the fetch and cleared after
 * it, so while one task is in flight another skips its fetch unless forced.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.LocationSuggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

class LocationSuggestionTask extends AsyncTask<String, Void, Boolean>
{
    String lastQuery = "";
    ArrayList<LocationSuggestion> suggestions = new ArrayList<LocationSuggestion>();
    String query;
    final SearchResultsFragment fragment;

    LocationSuggestionTask(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    protected Boolean fetchSuggestions(String... params)
    {
        boolean noErrorOccurred = false;
        try {
            // params[0] is the query. A non-null params[1] is kept in lastQuery, and a value of
            // "true" in any case forces the fetch even while loadingMore is set. Example: ("cafe",
            // null) while loadingMore is true returns false without a lookup.
            if (params[1] != null) {
                lastQuery = params[1];
            }
            if (!fragment.loadingMore || lastQuery.equalsIgnoreCase("true")) {
                fragment.loadingMore = true;
                query = params[0];
                String queryParam = URLEncoder.encode(query, "UTF-8");
                String url = AppUtils.BASE_URL + "location_suggestions.json?search_suggestions_within_city=true&q=" + queryParam + "&city_id=" + fragment.app.cityId +
                    "&browser_id=" + fragment.prefs.getInt("uid", 0) + "&latitude=" + fragment.app.latitude + "&longitude=" + fragment.app.longitude + "&exclude_cities=1" +
                    AppUtils.getUrlParams((Context) fragment.activity);
                // The cache key is the request URL with the coordinates added again as lat and
                // lon.
                String cacheUrl = url + "&lat=" + fragment.app.latitude + "&lon=" + fragment.app.longitude;
                suggestions = (ArrayList<LocationSuggestion>) CacheManager.get(cacheUrl, "SEARCH_LOCATION_SUGGESTIONS", -1);
                // A null or empty result counts as failure, so updateLocationList never receives
                // an empty list from here.
                noErrorOccurred = suggestions != null && suggestions.size() > 0;
            } else {
                noErrorOccurred = false;
            }
        }
        catch (Exception e) {
            noErrorOccurred = false;
        }
        return noErrorOccurred;
    }

    protected void showSuggestions(Boolean result)
    {
        fragment.rootView.findViewById(R.id.map_search_location_progress).setVisibility(View.GONE);
        // Cleared whatever the outcome, so later tasks are not held back by this one.
        fragment.loadingMore = false;
        if (result) {
            fragment.updateLocationList(suggestions, query);
        }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        return fetchSuggestions(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        showSuggestions(result);
    }

    @Override
    protected void onPreExecute()
    {
        fragment.rootView.findViewById(R.id.map_search_location_progress).setVisibility(View.VISIBLE);
    }
}
