/*
 * Fetches restaurant suggestions for a search query in the background and shows them in the host
 * SearchRestaurants screen. doInBackground builds the suggestions URL from the query, delivery
 * subzone, location, app id, user id, mode, filter map, promo param and restaurant ids. It stores
 * that URL in currentUrl before appending the version string, requests it, and copies the returned
 * categories into searchedRestaurants. onPostExecute then chooses among the results list, a
 * no-results view and an error view, unless the search was cancelled or the fragment is no longer
 * added. mSearchSuggestionAsyncRunning is set at the start and cleared only after both of those
 * checks pass.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse.RestaurantCategory;
import com.library.zomato.ordering.utils.ZUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class GetRestaurants extends AsyncTask<String, Void, Boolean> {

    ArrayList<RestaurantCategory> restaurantCategoryList;
    String queryString = "";
    final SearchRestaurants searchRestaurants;

    GetRestaurants(SearchRestaurants searchRestaurants) {
        this.searchRestaurants = searchRestaurants;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Set on the worker thread. An early return in onPostExecute leaves it true.
        searchRestaurants.mSearchSuggestionAsyncRunning = true;
        boolean isSuccess = false;
        String url = "";

        String userIdString = "";
        // Adds the user id only for a positive uid. For example, uid 42 gives "&user_id=42".
        if (searchRestaurants.prefs.getInt("uid", 0) > 0)
            userIdString = "&user_id=" + searchRestaurants.prefs.getInt("uid", 0);

        String promoparam = searchRestaurants.prefs.getString("promo_param", "");
        try {
            // When the query is empty, url stays empty here, and only the res_ids and version
            // parts below are added to it.
            if (!params[0].equals("")) {
                queryString = params[0];

                // A positive delivery subzone adds delivery_subzone_id ahead of the query.
                // Otherwise the URL starts directly with q.
                if (searchRestaurants.mDeliverySubzoneId > 0) {
                    url = OrderSDK.getInstance().getApi_server() + "order/suggestions.xml?delivery_subzone_id="
                            + searchRestaurants.mDeliverySubzoneId + "&q="
                            + URLEncoder.encode(params[0], "UTF-8") + "&lat="
                            + searchRestaurants.zapp.lat + "&lon=" + searchRestaurants.zapp.lon + "&uuid="
                            + searchRestaurants.prefs.getString("app_id", "") + userIdString;
                } else {
                    url = OrderSDK.getInstance().getApi_server() + "order/suggestions.xml?q="
                            + URLEncoder.encode(params[0], "UTF-8") + "&lat=" + searchRestaurants.zapp.lat
                            + "&lon=" + searchRestaurants.zapp.lon + "&uuid=" +
                            searchRestaurants.prefs.getString("app_id", "") + userIdString;
                }

                // The delivery or pickup mode is sent only when mMultipleModeAvail is exactly 1.
                if(searchRestaurants.mMultipleModeAvail == 1) {
                    url +="&mode=" + (searchRestaurants.isDelivery ? "delivery" : "pickup");
                }

                // Each filter entry is appended as "&key=value" using the key and value as given,
                // without URL encoding, in the map's iteration order. For example, an entry sort
                // to rating adds "&sort=rating".
                if(searchRestaurants.filterMap != null){
                    Iterator it = searchRestaurants.filterMap.entrySet().iterator();
                    String filterString = "";
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry)it.next();
                        filterString +="&"+pair.getKey() + "=" + pair.getValue();
                    }
                    url += filterString;
                }

                // The stored promo parameter is appended as a raw query fragment after "&".
                if(!promoparam.equalsIgnoreCase("")){
                    url += "&"+promoparam;
                }
                ZUtil.ZLog("url", url);
            }
        } catch (Exception e) {
            // Any exception while building the URL is only printed, and url keeps whatever was
            // built before it.
            e.printStackTrace();
        }

        // currentUrl is recorded before the version string is appended, so it never contains the
        // version parameters.
        if (searchRestaurants.resListString != null && searchRestaurants.resListString.trim().length() > 0) {
            url += "&res_ids=" + searchRestaurants.resListString;
            searchRestaurants.currentUrl = url;
            url += ZUtil.getVersionString(searchRestaurants.mActivity.getApplicationContext());
        } else {
            searchRestaurants.currentUrl = url;
            url += ZUtil.getVersionString(searchRestaurants.mActivity.getApplicationContext());
        }

        ZUtil.ZLog("url", url);

        RestaurantSuggestionResponse restaurantSuggestionResponse = (RestaurantSuggestionResponse) RequestWrapper.requestHttpThenCache(url, "ORDERING_SUGGESTIONS", 86400);

        // Reset so that a null response leaves the list null and the task reports failure.
        restaurantCategoryList = null;

        if (restaurantSuggestionResponse != null) {
            // The response and its cuisine ids replace the host's previous values even when the
            // network check below fails.
            searchRestaurants.searchedRestaurantResponse = restaurantSuggestionResponse;
            restaurantCategoryList = searchRestaurants.searchedRestaurantResponse.getCategories();

            searchRestaurants.cuisineIDs = searchRestaurants.searchedRestaurantResponse.getCuisinesID();
        }

        if (restaurantCategoryList != null) {
            // The categories are copied into searchedRestaurants only while a network is
            // available. Otherwise isSuccess stays false even though a response was returned.
            if (ZUtil.isNetworkAvailable(searchRestaurants.mActivity.getApplicationContext())) {
                searchRestaurants.searchedRestaurants.clear();

                for (int i = 0; i < restaurantCategoryList.size(); i++) {
                    searchRestaurants.searchedRestaurants.add(restaurantCategoryList.get(i));
                }
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {

        // Returns before the running flag is cleared and before the progress views are hidden.
        if(searchRestaurants.cancelSearch)
            return ;

        if(!searchRestaurants.isAdded())
            return;

        searchRestaurants.mSearchSuggestionAsyncRunning = false;
        if (isSuccess && searchRestaurants.isAdded()) {
            searchRestaurants.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);

            searchRestaurants.removeHeader();
            searchRestaurants.resetFilter();
            if (searchRestaurants.searchedRestaurants != null && !searchRestaurants.searchedRestaurants.isEmpty()) {
                
                // Results are shown only if the query still equals the search box text, ignoring
                // case, so a reply for an older query does not replace the list.
                // searchedRestaurants has already been replaced in doInBackground either way.
                if(queryString.equalsIgnoreCase(searchRestaurants.searchText.getText().toString())) {

                    if (searchRestaurants.searchedRestaurantResponse.hasMore()) {
                        searchRestaurants.footerView.setVisibility(View.VISIBLE);

                    } else {
                        searchRestaurants.footerView.setVisibility(View.GONE);
                    }

                    // The result count is the size of the first category's restaurant list.
                    if (searchRestaurants.searchedRestaurants.size() > 0 && searchRestaurants.searchedRestaurants.get(0).getRestaurants() != null)
                        searchRestaurants.searchResultCount = searchRestaurants.searchedRestaurants.get(0).getRestaurants().size();

                    searchRestaurants.setAdapter(restaurantCategoryList);
                    searchRestaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.VISIBLE);
                    searchRestaurants.searchTabLayout.findViewById(R.id.no_results_found).setVisibility(View.GONE);
                    searchRestaurants.searchTabLayout.findViewById(R.id.no_results_container).setVisibility(View.GONE);
                }

            } else {
                // Success with an empty list shows only the no-results message.
                searchRestaurants.searchResultCount = 0;
                searchRestaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.GONE);
                searchRestaurants.searchTabLayout.findViewById(R.id.no_results_found).setVisibility(View.VISIBLE);
            }
        } else {
            // Failure shows the no-results container in place of the list.
            searchRestaurants.searchTabLayout.findViewById(R.id.no_results_found).setVisibility(View.VISIBLE);
            searchRestaurants.searchTabLayout.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
            searchRestaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.GONE);
            
            View retryContainer = searchRestaurants.searchTabLayout.findViewById(R.id.retry_container);

            // When offline, the empty view shows the no-internet message. Otherwise the retry
            // container is hidden.
            if (!ZUtil.isNetworkAvailable(searchRestaurants.mActivity.getApplicationContext())) {
                ((TextView) searchRestaurants.searchTabLayout.findViewById(R.id.empty_text)).setText(searchRestaurants.mActivity.getResources().getString(R.string.no_internet_message));
                ((TextView) searchRestaurants.searchTabLayout.findViewById(R.id.empty_icon)).setText("?");
            } else {
                retryContainer.setVisibility(View.GONE);
                ((TextView) searchRestaurants.searchTabLayout.findViewById(R.id.empty_icon)).setText("7");
            }
        }

        // Reached on every path that passes the two early returns, so refreshing and both progress
        // indicators always stop there.
        if (searchRestaurants.mAllPullToRefreshLayout != null)
            searchRestaurants.mAllPullToRefreshLayout.setRefreshing(false);

        searchRestaurants.searchTabLayout.findViewById(R.id.progress_container).setVisibility(View.GONE);
        searchRestaurants.searchTabLayout.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shows the spinner before the background request starts.
        searchRestaurants.searchTabLayout.findViewById(R.id.searchProgressBar).setVisibility(View.VISIBLE);
    }
}
