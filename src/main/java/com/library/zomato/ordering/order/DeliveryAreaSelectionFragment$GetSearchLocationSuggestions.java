/*
 * Runs one area search off the main thread and hands the result back to the fragment.
 * doInBackground claims the fragment's shared running flag, builds the search URL from the user's
 * ids, location and optional restaurant, and keeps the query and parsed suggestions in fields.
 * onPostExecute then runs on the main thread and either passes those suggestions and the query to
 * the fragment or clears the flag when nothing came back.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches the delivery areas matching a query (params[0], empty for the areas near the user);
 * params[1] "true" runs it even while another search is running.
 */
class DeliveryAreaSelectionFragment$GetSearchLocationSuggestions extends AsyncTask<String, Void, Boolean> {

    final DeliveryAreaSelectionFragment fragment;
    String query = "";
    ArrayList<LocationSuggestion> suggestions;

    DeliveryAreaSelectionFragment$GetSearchLocationSuggestions(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // A missing or null second argument counts as not forced, so only the text "true", in
            // any case, bypasses the busy check.
            String forceSearch = params.length > 1 && params[1] != null ? params[1] : "";
            // An unforced call made while another search holds the flag returns false without
            // sending a request.
            if (fragment.mSearchLocationSuggestionAsyncRunning && !forceSearch.equalsIgnoreCase("true")) {
                return false;
            }
            fragment.mSearchLocationSuggestionAsyncRunning = true;
            query = params[0];
            // The res_id parameter is added only for a positive restaurant id, so a search without
            // a restaurant is not tied to one.
            String url = OrderSDK.getInstance().getApi_server() + "order/location_search.xml?"
                    + "uuid=" + fragment.prefs.getString("app_id", "") + "&browser_id=" + fragment.browserId
                    + "&lat=" + fragment.zapp.lat + "&lon=" + fragment.zapp.lon
                    + "&exclude_cities=1&only_subzones=1&oo_only=1"
                    + (fragment.resId > 0 ? "&res_id=" + fragment.resId : "")
                    + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            // An empty query sends no q parameter, so the server is asked by coordinates alone;
            // "Park St" is sent as q=Park+St.
            if (query.length() > 0) {
                url = url + "&q=" + URLEncoder.encode(query, "UTF-8");
            }
            ZUtil.ZLog("url", url);
            suggestions = (ArrayList<LocationSuggestion>) RequestWrapper.Request(url, "SEARCH_LOCATION_SUGGESTIONS", -1);
            return suggestions != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The task can outlive the screen, so its result is dropped once the fragment is
        // destroyed, detached or has no activity.
        if (fragment.destroyed || fragment.mActivity == null || !fragment.isAdded()) {
            return;
        }
        if (result) {
            fragment.displayLocationSuggestions(suggestions, query);
        } else {
            fragment.mSearchLocationSuggestionAsyncRunning = false;
        }
    }
}
