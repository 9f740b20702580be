/*
 * Fetches the next page of suggestions from a given URL and merges it into the host's
 * suggestedRestaurantResponse. onPreExecute marks loadingMoreRestaurants and shows the footer
 * spinner, and doInBackground only performs the request. onPostExecute merges the page on the UI
 * thread, refreshes suggestedRestaurants and cuisineIDs, adds the page size to the search or
 * suggested count according to type, and sets the footer from hasMore. When no usable page
 * arrives, the footer shows retry text if offline and is hidden otherwise.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

class LoadMoreRestaurants extends AsyncTask<Void, Void, ArrayList<RestaurantSuggestionResponse.RestaurantCategory>> {

    /**
     * If the request throws, this empty instance remains. It passes the null check in
     * onPostExecute and is merged as it is.
     */
    RestaurantSuggestionResponse restaurantSuggestionResponse = new RestaurantSuggestionResponse();
    String url = "";
    int type;
    final SearchRestaurants searchRestaurants;

    public LoadMoreRestaurants(SearchRestaurants searchRestaurants, int type, String urlString) {
        this.searchRestaurants = searchRestaurants;
        this.type = type;
        // The version string is fixed when the task is constructed.
        url = urlString + ZUtil.getVersionString(searchRestaurants.mActivity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        // The loading flag and footer are touched only while the fragment is added.
        if (searchRestaurants.isAdded()) {
            searchRestaurants.loadingMoreRestaurants = true;
            searchRestaurants.footerView.setVisibility(View.VISIBLE);
            searchRestaurants.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
            searchRestaurants.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        }
        super.onPreExecute();
    }

    @Override
    protected ArrayList<RestaurantSuggestionResponse.RestaurantCategory> doInBackground(Void... params) {
        try {
            ZUtil.ZLog("url", url);
            restaurantSuggestionResponse = (RestaurantSuggestionResponse) RequestWrapper.RequestHttp(url, "ORDERING_SUGGESTIONS", 86400);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned list is ignored in effect, because onPostExecute replaces its parameter
        // with the list as it stands after the merge.
        return searchRestaurants.suggestedRestaurants;
    }

    @Override
    protected void onPostExecute(ArrayList<RestaurantSuggestionResponse.RestaurantCategory> listCollectionCategories) {

        try {
            try {
                if (restaurantSuggestionResponse != null) {
                    // Merges the page into the existing response on the UI thread, using
                    // mSuggestedRestaurantsHashMap in the merge.
                    searchRestaurants.suggestedRestaurantResponse.appendResponse(restaurantSuggestionResponse, searchRestaurants.mSuggestedRestaurantsHashMap);
                    // Categories are reread from the merged response so the list includes every
                    // page loaded so far.
                    searchRestaurants.suggestedRestaurants = searchRestaurants.suggestedRestaurantResponse.getCategories();

                    searchRestaurants.cuisineIDs = restaurantSuggestionResponse.getCuisinesID();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listCollectionCategories = searchRestaurants.suggestedRestaurants;

            // If the fragment is detached or destroyed, the merge has still happened, but the UI
            // is untouched and loadingMoreRestaurants stays true.
            if (searchRestaurants.isAdded() && !searchRestaurants.destroyed) {
                searchRestaurants.loadingMoreRestaurants = false;
                searchRestaurants.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);

                // Counts and footer are updated only when the new page's first category has a
                // restaurant list.
                if (restaurantSuggestionResponse != null && listCollectionCategories != null && !listCollectionCategories.isEmpty()
                        && restaurantSuggestionResponse.getCategories() != null && restaurantSuggestionResponse.getCategories().size() > 0
                        && restaurantSuggestionResponse.getCategories().get(0).getRestaurants() != null) {

                    // Adds the first category's page size to the matching counter. For example,
                    // searchResultCount 20 plus a 10-item page gives 30.
                    if (type == searchRestaurants.LOAD_MORE_TYPE_SEARCH)
                        searchRestaurants.searchResultCount = searchRestaurants.searchResultCount + restaurantSuggestionResponse.getCategories().get(0).getRestaurants().size();
                    else
                        searchRestaurants.suggestedResultCount = searchRestaurants.suggestedResultCount + restaurantSuggestionResponse.getCategories().get(0).getRestaurants().size();

                    if (restaurantSuggestionResponse.hasMore()) {
                        searchRestaurants.footerView.setVisibility(View.VISIBLE);
                    } else {
                        searchRestaurants.footerView.setVisibility(View.GONE);
                    }

                    // The wrapper adapter is refreshed so the merged categories appear.
                    searchRestaurants.mRestaurantWrapperAdapter.notifyDataSetChanged();

                } else {
                    // Offline failure keeps the footer visible with retry text in place of the
                    // spinner. Otherwise the footer is hidden.
                    if (!ZUtil.isNetworkAvailable(searchRestaurants.mActivity.getApplicationContext())) {
                        if(searchRestaurants.footerView.getVisibility() != View.VISIBLE)
                            searchRestaurants.footerView.setVisibility(View.VISIBLE);
                        searchRestaurants.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
                        searchRestaurants.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
                    } else {
                        searchRestaurants.footerView.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions from the UI updates are printed and logged to Crashlytics.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
