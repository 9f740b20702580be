/*
 * Runs a restaurant search in the background and shows the results on the main thread. A non-empty
 * query searches by name, one page at a time. An empty query searches near the app's last known
 * location and gives up when no location is known. Found results become share.restaurantList, and
 * a new adapter and click listener are built on that list. share.offset is reset to 0 afterwards.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.searchLegacy.SearchResponse;

import java.net.URLEncoder;

class RestaurantSearchTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] os) {
        return searchRestaurants(java.util.Arrays.copyOf(os, os.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object found) {
        showResults((Boolean)found);
    }

    final TagShare share;

    RestaurantSearchTask(TagShare tagshare) {
        share = tagshare;
    }

    protected Boolean searchRestaurants(String queries[]) {
        String userParam;
        // A positive stored uid adds a user_id parameter; otherwise the URL carries no user.
        if (share.preferences.getInt("uid", 0) > 0)
            userParam = (new StringBuilder()).append("&user_id=").append(share.preferences.getInt("uid", 0)).toString();
        else
            userParam = "";
        String url = "";
        try {
            // A named search starts at share.pendingCount and asks for share.pageSize rows.
            if (!queries[0].equals("")) {
                url = (new StringBuilder()).append(AppUtils.BASE_URL).append("search.json?").append("city_id=").append(share.cityId).append("&q=").append(URLEncoder.encode(queries[0], "UTF-8")).append("&start=").append(share.pendingCount).append("&count=").append(share.pageSize).append(userParam).append(AppUtils.getUrlParams(share.getApplicationContext())).toString();
            } else {
                // nearby search needs a known location
                if (share.zomatoApp.locationState == 0 || share.zomatoApp.latitude == 0.0D && share.zomatoApp.longitude == 0.0D)
                    return false;
                // A nearby search always asks for the first 20 results and passes the stored
                // latitude and longitude.
                url = (new StringBuilder()).append(AppUtils.BASE_URL).append("search.json/near?").append("city_id=").append(share.cityId).append("&start=0&count=20").append(userParam).append(AppUtils.getUrlParams(share.getApplicationContext())).append("&lat=").append(share.zomatoApp.latitude).append("&lon=").append(share.zomatoApp.longitude).toString();
            }
        } catch (Exception exception) {
        }
        // A null response leaves share.restaurants unchanged, so the result then depends on any
        // list it already held.
        SearchResponse response = (SearchResponse) CacheManager.get(url, "QueryArrayList", 0x15180);
        if (response != null)
            share.restaurants = response.getRestaurantList();
        Boolean found;
        if (share.restaurants != null) {
            // restaurantList becomes the response list itself, and LoadMoreSearchTask later
            // appends to this same object.
            share.restaurantList = share.restaurants;
            found = Boolean.valueOf(true);
        } else {
            found = Boolean.valueOf(false);
        }
        return found;
    }

    protected void showResults(Boolean found) {
        // The progress container is hidden only on this branch; after a false result it stays
        // visible alongside the no-results view.
        if (found.booleanValue()) {
            share.findViewById(R.id.progress_container).setVisibility(View.GONE);
            if (share.restaurantList.isEmpty()) {
                share.listView.setVisibility(View.GONE);
                share.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
            } else {
                share.findViewById(R.id.no_results_container).setVisibility(View.GONE);
                share.listView.setVisibility(View.VISIBLE);
                // The adapter must wrap restaurantList, because SearchResultClickListener uses the
                // clicked position to index that list.
                share.adapter = new RestaurantSearchAdapter(share, share.getApplicationContext(), R.layout.restaurant_snippet_name_locality, share.restaurantList);
                share.listView.setAdapter(share.adapter);
                share.listView.setOnItemClickListener(new SearchResultClickListener(this));
                // For example, 12 results set loadedCount to 1, while 20 or more set it to 0, the
                // same value LoadMoreSearchTask uses when a page arrives.
                if (share.restaurantList.size() < 20)
                    share.loadedCount = 1;
                else
                    share.loadedCount = 0;
            }
            // Reset on every true result, including an empty one.
            share.offset = 0;
        } else {
            share.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
        }
    }
}
