/*
 * Loads the city's search tags for the SearchResults screen in two passes. Run with 0, it first
 * tries the plain cache lookup. A non-empty hit is stored on the screen, shown in the overlay, and
 * followed by a second run with 1. Other runs, and misses, use the three-argument get and write
 * any non-empty list back with put.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

import java.util.ArrayList;

class SearchTagsTask extends AsyncTask<Integer, Integer, Boolean> {
    final SearchResults activity;
    /**
     * Both flags are set during the background step and read in onPostExecute.
     */
    boolean hasCachedTags = false;
    boolean useCache = false;

    SearchTagsTask(SearchResults activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        return loadTags(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onTagsLoaded(result);
    }

    protected Boolean loadTags(Integer... params) {
        try {
            if (activity.app != null && activity.prefs != null) {
                ArrayList list = new ArrayList<>();
                String url = AppUtils.BASE_URL + "get_search_tokens.json?city_id=" + activity.app.cityId + "&browser_id=" + activity.prefs.getInt("uid", 0) + AppUtils.getUrlParams(activity);

                useCache = params[0] == 0;
                if (useCache)
                    list = (ArrayList) CacheManager.get(url, "tags");
                // When useCache is false the list is still the empty placeholder, so the else
                // branch is taken.
                if (list != null && list.size() > 0) {
                    hasCachedTags = true;
                    activity.searchTags = list;
                    return true;
                } else {
                    activity.searchTags = (ArrayList) CacheManager.get(url, "tags", 86400);
                    if (activity.searchTags != null && activity.searchTags.size() > 0) {
                        CacheManager.put(url, activity.searchTags, "tags", 86400);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    protected void onTagsLoaded(Boolean result) {
        if (result) {
            AppUtils.log("Overl", "onPost");
            if (hasCachedTags)
                new SearchTagsTask(activity).executeOnExecutor(THREAD_POOL_EXECUTOR, 1);
            if (useCache && activity.searchOverlay != null && activity.searchOverlay.isAdded())
                activity.searchOverlay.displayTags(activity.searchTags);
        }
    }
}
