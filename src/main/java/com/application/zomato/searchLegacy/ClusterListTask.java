/*
 * Fills in a map cluster's restaurant entries in the background. onPreExecute shows the cluster
 * loader. fetchCluster runs on the worker thread: it takes a reslist id, the cluster's list, a
 * count and a city id, in that order, and reads a SearchResponse through CacheManager.
 * applyCluster runs on the UI thread: it copies matching entries from the response into the
 * cluster's list in place, refreshes mapListAdapter and hides the loader.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * State is carried from fetchCluster to applyCluster through fields, so each instance serves one
 * execute call.
 */
class ClusterListTask extends AsyncTask<Object, Object, Boolean> {
    private ArrayList<RestaurantDetails> clusterRestaurants;
    private SearchResponse response;
    private ArrayList<RestaurantDetails> responseRestaurants;
    private String count;
    private String cityId;
    private String requestUrl;
    private String reslistId;
    final SearchResultsFragment searchFragment;

    ClusterListTask(final SearchResultsFragment searchFragment) {
        super();
        this.searchFragment = searchFragment;
    }

    @Override
    protected Boolean doInBackground(Object[] arrayObject) {
        return this.fetchCluster(arrayObject);
    }

    protected void onPostExecute(Boolean success) {
        this.applyCluster(success);
    }

    @Override
    protected void onPreExecute() {
        this.searchFragment.rootView.findViewById(R.id.cluster_list_loader).setVisibility(android.view.View.VISIBLE);
    }

    /**
     * objects must hold the reslist id, the list to fill, the count and the city id at indexes 0
     * to 3; a shorter array throws before any request is made.
     */
    protected Boolean fetchCluster(Object... objects) {
        this.reslistId = (String) objects[0];
        // The cast does not copy, so applyCluster later changes the caller's own list.
        this.clusterRestaurants = (ArrayList) objects[1];
        this.count = (String) objects[2];
        this.cityId = (String) objects[3];
        String filters = "";

        if (this.searchFragment.prefs.getInt("uid", 0) > 0) {
            filters = (new StringBuilder()).append(filters).append("&user_id=").append(this.searchFragment.prefs.getInt("uid", 0)).toString();
        }

        // With cityId "1", reslist "abc" and count "10", the URL reads base +
        // "search.json?search_type_minimum=1&city_id=1&reslist=abc&count=10" followed by the
        // shared URL parameters.
        this.requestUrl = AppUtils.BASE_URL + "search.json?search_type_minimum=1&city_id=" + this.cityId + "&reslist=" + this.reslistId + "&count=" + count + AppUtils.getUrlParams(this.searchFragment.activity.getApplicationContext());
        this.response = (SearchResponse) CacheManager.get(requestUrl, "QueryArrayList", 86400);
        AppUtils.log("SearchResults", (new StringBuilder()).append("reslisturl: ").append(this.requestUrl).toString());

        boolean retval;
        // On a null response, responseRestaurants stays unset; applyCluster reads it only when
        // this returns true.
        if (response != null) {
            this.responseRestaurants = this.response.getRestaurantList();
            retval = true;
        } else {
            retval = false;
        }

        return retval;
    }

    protected void applyCluster(Boolean success) {
        // If the fragment is no longer added, nothing is changed, and that includes the loader.
        if (this.searchFragment.isAdded()) {
            if (success) {
                int i = 0;

                // Fill in details for cluster entries that are not yet fully loaded
                while (i < this.clusterRestaurants.size()) {
                    if (!clusterRestaurants.get(i).isFeatured()) {
                        int j = 0;
                        while (j < this.responseRestaurants.size()) {
                            // Only the first response entry with the same id is copied, because
                            // the break ends the scan. For example, non-featured cluster ids [5,
                            // 7] and response ids [7, 5] copy response[1] into 5 and response[0]
                            // into 7.
                            if (this.clusterRestaurants.get(i).getId() == this.responseRestaurants.get(j).getId()) {
                                this.clusterRestaurants.get(i).copyFrom(this.responseRestaurants.get(j));
                                break;
                            }
                            j++;
                        }
                    }
                    i++;
                }
                // The list was changed in place, so only the adapter has to be notified, and it
                // may not exist yet.
                if (this.searchFragment.mapListAdapter != null) {
                    this.searchFragment.mapListAdapter.notifyDataSetChanged();
                }
            }
            // The loader is hidden on both success and failure.
            this.searchFragment.rootView.findViewById(R.id.cluster_list_loader).setVisibility(android.view.View.GONE);
        }
    }
}
