/*
 * Runs a full restaurant search for a query, type and parameter and shows the first page in the
 * fragment. onPreExecute empties the fragment's lists and marks loading, and fetchRestaurants
 * builds the url with any expand level and a timestamp and reads the response through
 * CacheManager. showRestaurants applies the result only when a url rebuilt from the fragment's
 * current state equals the one requested, so an older search's answer is dropped. An accepted
 * response becomes the fragment's cachedResponse, which feeds the locality name, header text,
 * filter coordinates and the values given to showResults.
 */
package com.application.zomato.bosch.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi.AppIndexingLink;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.List;

//This AsyncTask class runs a restaurant search, updates the response cache and shows the retrieved restaurants in the fragment
class RestaurantSearchTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Replaced by the response's list, or set to null on the non-promotion path when there is no
     * response.
     */
    private ArrayList<RestaurantDetails> restaurants = new ArrayList<RestaurantDetails>();
    /**
     * Replaced only on the non-promotion path; a promotion search passes this default to
     * showResults.
     */
    private AdsLocation filters = new AdsLocation();
    SearchResponse response;
    boolean connected = false;
    boolean succeeded = false;
    private String requestUrl;
    /**
     * The millisecond time appended to the url; showRestaurants reuses it so its rebuilt url can
     * equal requestUrl.
     */
    long requestTime;

    private boolean wasExpanded = false;
    private int previousExpand = 0;

    final SearchResultsFragment fragment;

    RestaurantSearchTask(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... arg) {
        return fetchRestaurants(arg);
    }


    @Override
    protected void onPostExecute(Boolean userFound) {
        showRestaurants(userFound);
    }

    @Override
    protected void onPreExecute(){
        // Clearing here and notifying the adapter at once empties the visible list while the
        // search runs.
        if (fragment.restaurants != null) {

            fragment.restaurants.clear();
        }

        if (fragment.restaurantList != null) {
            fragment.restaurantList.clear();
        }
        if (fragment.adSections != null) {

            fragment.adSections.clear();
        }

        if (fragment.listItems != null) {

            fragment.listItems.clear();
        }
        fragment.restaurantAdapter.notifyDataSetChanged();

        fragment.mapReady = false;

        connected = fragment.filters.isOnlineOrder();
        // Marks a load in progress; showRestaurants resets it to 0 only for a request that is
        // still current.
        fragment.loadMoreState = 1;

        // The expand flags are saved here because fetchRestaurants clears searchPending;
        // showRestaurants needs them to rebuild the same url.
        wasExpanded = fragment.searchPending;
        previousExpand = fragment.expandLevel;

        if (!fragment.fromSearchResults) {
            if (fragment.clusterManager != null) {
                fragment.clusterManager.clearItems();
            }
            fragment.showMapLoader();
        }
    }

    //Builds the search url and loads the restaurants list
    protected Boolean fetchRestaurants(String... arg) {
        try {
            // A null query becomes "", and query, type and parameter are stored on the fragment
            // because showRestaurants rebuilds the url from them.
            fragment.query = (arg[0] == null) ? "" : arg[0];
            fragment.searchType = arg[1];
            fragment.parameter = arg[2];
            requestUrl = fragment.buildSearchUrl(fragment.query, fragment.searchType, fragment.parameter, 0);

            // A pending expansion is used once: the flag is cleared here, and a non-zero level
            // adds the parameter, e.g. level 3 appends "&expand=3".
            if(fragment.searchPending) {
                fragment.searchPending = false;
                if(fragment.expandLevel != 0) {
                    String expand = "&expand=" + fragment.expandLevel;
                    requestUrl = requestUrl + expand;
                }
            }

            requestTime = System.currentTimeMillis();
            // The timestamp makes each request's url distinct, so a later identical search can be
            // told apart from this one.
            requestUrl = requestUrl + "&timestamp=" + requestTime;

            AppUtils.log("Search Results", "url: " + requestUrl);

            // Promotion searches pass 86400 instead of 3600 to CacheManager.get and leave the ads
            // and expand state untouched.
            if (fragment.searchType.equals("promotion")) {

                this.response = (SearchResponse) CacheManager.get(requestUrl,"QueryArrayList", 86400);

                if (this.response != null) {
                    this.restaurants = this.response.getRestaurantList();
                    // pendingOffset takes the total result count only on the first page, and only
                    // when it differs.
                    if ((fragment.pendingOffset != this.response.getAllResults()) && (fragment.firstPage))
                        fragment.pendingOffset = this.response.getAllResults();
                }


            } else {

                // Each flag branch fetches, writes the fragment's previous cachedResponse back
                // under this url when the fetch returned something, then clears its flag so it
                // runs once; the two reload branches apply only when the online-order filter
                // matches.
                if(fragment.skipCache) {
                    response = (SearchResponse) CacheManager.get(requestUrl,"QueryArrayList", 3600);
                    if(response != null) {

                        CacheManager.put(requestUrl, fragment.cachedResponse,"QueryArrayList", 3600);
                    }
                    fragment.skipCache = false;
                }
                else if (fragment.reloadWhenConnected && fragment.filters.isOnlineOrder() ) {
                    response = (SearchResponse) CacheManager.get(requestUrl,"QueryArrayList", 3600);
                    if(response != null) {

                        CacheManager.put(requestUrl, fragment.cachedResponse,"QueryArrayList", 3600);
                    }
                    fragment.reloadWhenConnected = false;
                }

                else if (fragment.reloadWhenDisconnected && !fragment.filters.isOnlineOrder() ) {
                    response = (SearchResponse) CacheManager.get(requestUrl,"QueryArrayList", 3600);
                    if(response != null) {

                        CacheManager.put(requestUrl, fragment.cachedResponse,"QueryArrayList", 3600);
                    }
                    fragment.reloadWhenDisconnected = false;
                }

                else {
                    response = (SearchResponse) CacheManager.get(requestUrl,"QueryArrayList", 3600);
                }
                // With a response the expand state comes from it; without one restaurants becomes
                // null, the method returns false and expansion is reset.
                if (response != null) {
                    this.restaurants = response.getRestaurantList();
                    filters = response.getMobileAds();
                    if ((fragment.pendingOffset != response.getAllResults()) && (fragment.firstPage))
                        fragment.pendingOffset = response.getAllResults();
                    fragment.expandAvailable = response.isFinished();
                    fragment.expandLevel = response.getResultCount();
                } else {
                    this.restaurants = null;
                    fragment.expandLevel = 0;
                    fragment.expandAvailable = false;
                }
            }
            if (restaurants != null) {
                for (int j = 0; j < restaurants.size(); j++) {

                    // Every result of the search is featured, as the phone search tasks mark them,
                    // so showRestaurants keeps them all.
                    this.restaurants.get(j).setFeatured(true);
                    // Only restaurants with both coordinates non-zero get a distance;
                    // getDistance's result is scaled by 1000, e.g. 0.75 is passed as 750, with the
                    // city's useMiles setting.
                    if(this.restaurants.get(j).getLatitude()!=0 && this.restaurants.get(j).getLongitude()!=0 ) {

                        double distance = AppUtils.getDistance(this.restaurants.get(j).getLatitude(), this.restaurants.get(j).getLongitude(), fragment.app.latitude, fragment.app.longitude);

                        this.restaurants.get(j).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, fragment.city.isUseMiles()));
                    }
                    else {

                        this.restaurants.get(j).setPriceCategory("");
                    }
                }

                // True whenever a list exists, even an empty one.
                return true;
            }
        } catch (Exception e) {
            AppUtils.log("SRP", e.toString());
        }
        return false;
    }

    protected void showRestaurants(Boolean findUser) {

        // rebuild the url of this request to check that it is still the latest search
        String searchUrl = fragment.buildSearchUrl(fragment.query, fragment.searchType, fragment.parameter, 0);

        // e.g. at expand level 2 both urls end in "&expand=2&timestamp=" and the same requestTime,
        // so they match unless query, type or parameter changed meanwhile.
        if (wasExpanded) {

            if (previousExpand != 0) {
                String expand = "&expand=" + previousExpand;
                searchUrl = searchUrl + expand;
            }
        }

        searchUrl = searchUrl + "&timestamp=" + requestTime;
        if (fragment.isAdded()) {
            // If the rebuilt url differs, for example because a newer search changed the
            // fragment's query, type or parameter, nothing below runs and loadMoreState stays 1.
            if (searchUrl.equals(this.requestUrl)) {
                // A null response keeps the earlier cachedResponse, so the locality and header
                // values below then come from a previous search.
                if (response != null)
                    fragment.cachedResponse = response;
                AppUtils.log("Search Results", "PopulateRestaurants onPostExecute");
                if (fragment.isAdded())
                    if (!fragment.fromSearchResults)
                        fragment.hideMapLoader();
                ArrayList<RestaurantDetails> tempRestList = new ArrayList<RestaurantDetails>();
                fragment.loadMoreState = 0;
                if (this.restaurants != null) {

                //collect the featured restaurants
                    for (RestaurantDetails restaurant:this.restaurants) {
                        // Only featured restaurants are shown; all of them go into restaurantList.
                        if((restaurant.isFeatured()) && (fragment.restaurants != null))
                            fragment.restaurants.add(restaurant);
                        }
                    // tempRestList refers to the fragment's restaurants list itself; when
                    // restaurants is null it stays an empty new list.
                    tempRestList = fragment.restaurants;
                    if (fragment.restaurantList != null) {
                        // restaurantList gets every result, featured or not.
                        fragment.restaurantList.addAll(restaurants);
                    }
                }

                // For nearby searches the app's locality id and name come from the response,
                // skipping a zero id or an empty name.
                if ((fragment.cachedResponse != null) && (fragment.searchType.equals("nearby"))) {

                    if (fragment.cachedResponse.getSubzoneId() != 0) {
                        fragment.app.localityId = fragment.cachedResponse.getSubzoneId();

                    }
                    if (fragment.cachedResponse.getSubzoneName() != null && (!fragment.cachedResponse.getSubzoneName().equals("")))
                        fragment.app.currentLocalityName = fragment.cachedResponse.getSubzoneName();


                }
                if ((fragment.cachedResponse != null) && !fragment.fromSearchResults) {
                    if ((fragment.cachedResponse.getMajoritySubzoneName() != null) && (!fragment.cachedResponse.getMajoritySubzoneName().equals(""))) {
                        if (!fragment.fromSearchResults)
                            ((TextView) fragment.rootView.findViewById(R.id.map_search_edit_text)).setText(fragment.cachedResponse.getMajoritySubzoneName());
                        ((TextView) fragment.headerView.findViewById(R.id.location_text)).setText(fragment.cachedResponse.getMajoritySubzoneName());
                    }
                }


                // Filter coordinates are copied only while a city change is pending; this method
                // does not clear that flag.
                if(fragment.cachedResponse!=null && fragment.cachedResponse.getFilters()!=null && fragment.cityChangePending) {

                        fragment.filters.setLatitude(fragment.cachedResponse.getFilters().getLatitude());
                        fragment.filters.setLongitude(fragment.cachedResponse.getFilters().getLongitude());

                }


                // The no-results toast appears only on the map screen, while its results view is
                // visible and restaurantList is empty.
                if(fragment.rootView.findViewById(R.id.map_search_results).getVisibility() == View.VISIBLE && !fragment.fromSearchResults)
                {
                    if(fragment.restaurantList != null && fragment.restaurantList.isEmpty()) {
                        if(AppUtils.isNetworkAvailable(fragment.activity))
                            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();

                    }
                }


                // From here on cachedResponse is not null, so the checks below pass.
                if (fragment.cachedResponse == null){

                    fragment.cachedResponse = new com.application.zomato.searchLegacy.SearchResponse();
                }

                // On the search-results screen the text shows the total count when non-zero, else
                // the no-results string, styled bold and white over its full length.
                if(fragment.fromSearchResults) {
                    try {
                        SpannableString s;
                        if(fragment.cachedResponse != null && fragment.cachedResponse.getAllResults() != 0)

                            s = new SpannableString(fragment.getString(R.string.result_count, fragment.cachedResponse.getAllResults()));
                        else
                            s = new SpannableString(fragment.getString(R.string.no_results));


                        s.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(fragment.activity, FontStyle.Bold), fragment.getResources().getColor(R.color.color_white), fragment.getResources().getDimension(R.dimen.size16)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if(AppUtils.isDebugBuild()) {
                            s.toString();
                        }


                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                if (fragment.cachedResponse != null) {
                    // Passes the featured list collected above, this response's ads (or the
                    // default) and the subzone values from cachedResponse.
                    fragment.showResults(findUser, tempRestList, filters, fragment.cachedResponse.getSubzoneExpertsText(), fragment.cachedResponse.getSubzoneId());
                }
            }
        }

        // The app-index view is recorded whenever the fragment is attached, even when this result
        // was dropped as out of date.
        if(fragment.isAdded()) {
            String nearbycheckintext = fragment.getResources().getString(R.string.checkin_nearby_restaurants);

            fragment.appIndexUri = Uri.parse("android-app://com.application.zomato/http/short.example/home/nearby");
            AppIndexingLink appIndexingLink = new AppIndexingLink(fragment.appIndexUri, fragment.emptyUri, fragment.rootView);
            List<AppIndexingLink> appIndexingLinkList = new ArrayList<>();
            appIndexingLinkList.add(appIndexingLink);
            //Index the deep link for the nearby search screen
            AppIndex.AppIndexApi.view(fragment.appIndexClient, fragment.activity, fragment.appIndexUri, nearbycheckintext, fragment.emptyUri, appIndexingLinkList);
        }

    }

}
