/*
 * Fetches the next page of restaurants for a typed query in the background, using a cached search
 * request. Each page is appended to share.restaurantList, and the main-thread step removes the
 * loading row from the adapter. share.offset is set to 1 when a load starts and is set back to 0
 * only after a load that returns true.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.searchLegacy.SearchResponse;

import java.net.URLEncoder;

class LoadMoreSearchTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] os) {
        return loadMoreRestaurants(java.util.Arrays.copyOf(os, os.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object loaded) {
        onMoreLoaded((Boolean)loaded);
    }

    final TagShare share;

    LoadMoreSearchTask(TagShare tagshare) {
        share = tagshare;
    }

    protected Boolean loadMoreRestaurants(String queries[]) {
        // Set to 1 before any early return, so an empty query also leaves offset at 1.
        share.offset = 1;
        String url = "";
        String userParam = "";
        // The user id is added only for a positive stored uid; uid 0 or missing adds nothing.
        if (share.preferences.getInt("uid", 0) > 0)
            userParam = (new StringBuilder()).append("&user_id=").append(share.preferences.getInt("uid", 0)).toString();

        try {
            // An empty query makes the task return false.
            if (queries[0].equals("")) {
                // onMoreLoaded asks for a name on the main thread.
                return Boolean.valueOf(false);
            }
            // The page starts at share.pendingCount and asks for share.pageSize rows.
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("search.json?").append("city_id=").append(share.cityId).append("&q=").append(URLEncoder.encode(queries[0], "UTF-8")).append("&start=").append(share.pendingCount).append("&count=").append(share.pageSize).append("&uuid=").append(userParam).append(AppUtils.getUrlParams(share.getApplicationContext())).toString();
        } catch (Exception exception) {
        }
        // If building the URL threw, url is still the empty string it started as when it reaches
        // this lookup.
        SearchResponse response = (SearchResponse) CacheManager.get(url, "QueryArrayList", 0x15180);
        // loadedCount is 1 when no response came back and 0 when a page arrived.
        if (response == null)
            share.loadedCount = 1;
        else
            share.loadedCount = 0;
        if (share.loadedCount == 0) {
            share.restaurants = response.getRestaurantList();
            // Appending to restaurantList lets the adapter built on that list show the new rows
            // after notifyDataSetChanged.
            share.restaurantList.addAll(share.restaurants);
        }
        // Returns true even when the response was null, so the loading row is still removed and
        // offset is reset.
        return Boolean.valueOf(true);
    }

    protected void onMoreLoaded(Boolean loaded) {
        if (loaded.booleanValue()) {
            share.adapter.remove(share.selectedRestaurant);
            share.adapter.notifyDataSetChanged();
            share.offset = 0;
        } else {
            // The nearby list is not paged: the loading row goes and offset stays 1, so no further
            // load starts.
            share.adapter.remove(share.selectedRestaurant);
            Toast.makeText(share.getApplicationContext(), R.string.enter_restaurant_name_to_search, Toast.LENGTH_LONG).show();
        }
    }
}
