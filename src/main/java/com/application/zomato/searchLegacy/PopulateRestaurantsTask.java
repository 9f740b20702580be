/*
 * Runs the first page of a search and hands the results to the fragment. onPreExecute empties the
 * fragment's lists and map and takes a copy of the expand state. fetchRestaurants runs on the
 * worker thread: it stores the query, type and parameter in the fragment, builds a URL with a
 * timestamp, fetches it and labels every result with its distance, also marking it featured.
 * showRestaurants rebuilds the same URL and applies the results only if it matches, updating the
 * locality, search box, filters, markers and onSearchResults. It then records an app-indexing
 * view.
 */
package com.application.zomato.searchLegacy;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.RestaurantDetails;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi.AppIndexingLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PopulateRestaurantsTask extends android.os.AsyncTask<String, Void, Boolean> {
    SearchResponse response;
    /**
     * Put into the URL as &timestamp=, so showRestaurants can rebuild exactly this task's URL and
     * recognise it as its own.
     */
    long requestTime;
    boolean loggedIn;
    boolean unusedFlag;
    private ArrayList<RestaurantDetails> restaurants;
    private AdsLocation metadata;
    private String requestUrl;
    /**
     * expandPending and expandValue are copies taken before fetchRestaurants clears
     * expandRequested and overwrites expandRadius. Without them, the rebuilt URL would not match.
     */
    private boolean expandPending;
    private int expandValue;
    final SearchResultsFragment searchFragment;

    PopulateRestaurantsTask(final SearchResultsFragment searchFragment) {
        super();
        this.loggedIn = false;
        this.unusedFlag = false;
        this.restaurants = new ArrayList<RestaurantDetails>();
        this.metadata = new AdsLocation();
        this.expandPending = false;
        this.expandValue = 0;
        this.searchFragment = searchFragment;
    }

    @Override
    protected Boolean doInBackground(String[] entityId) {
        return this.fetchRestaurants(entityId);
    }

    protected void onPostExecute(Boolean success) {
        this.showRestaurants(success);
    }

    @Override
    protected void onPreExecute() {
        if (this.searchFragment.restaurants != null) {
            this.searchFragment.restaurants.clear();
        }
        if (this.searchFragment.mapRestaurants != null) {
            this.searchFragment.mapRestaurants.clear();
        }
        if (this.searchFragment.sections != null) {
            this.searchFragment.sections.clear();
        }
        if (this.searchFragment.listItems != null) {
            this.searchFragment.listItems.clear();
        }
        if (this.searchFragment.listAdapter != null) {
            // The adapter is notified so the list empties on screen before the new results arrive.
            this.searchFragment.listAdapter.notifyDataSetChanged();
        }
        this.searchFragment.mapReady = false;
        this.loggedIn = this.searchFragment.filters.isOnlineOrder();
        // 1 marks the footer as loading; showRestaurants puts it back to 0.
        this.searchFragment.footerState = 1;
        this.expandPending = this.searchFragment.expandRequested;
        this.expandValue = this.searchFragment.expandRadius;

        if (!this.searchFragment.fromSearchResults) {
            if (this.searchFragment.clusterManager != null) {
                this.searchFragment.clusterManager.clearItems();
            }
            if (this.searchFragment.map != null) {
                this.searchFragment.map.clear();
            }
            this.searchFragment.showMapLoader();
        }
    }

    /**
     * stringsList must hold the query, search type and parameter. A null query is stored as "".
     * These fragment fields are later read by LoadMoreTask, by ExpandSearchClickListener and by
     * the URL check in showRestaurants.
     */
    protected Boolean fetchRestaurants(String[] stringsList) {
        boolean result = false;

        try {
            String query = stringsList[0];
            this.searchFragment.query = query == null ? "" : query;
            this.searchFragment.searchType = stringsList[1];
            this.searchFragment.parameter = stringsList[2];
            this.requestUrl = this.searchFragment.buildSearchUrl(this.searchFragment.query, this.searchFragment.searchType, this.searchFragment.parameter, 0);

            // The flag is cleared as soon as it is used, so a later search does not expand by
            // accident. &expand= is added only for a nonzero radius.
            if (this.searchFragment.expandRequested) {
                this.searchFragment.expandRequested = false;
                if (this.searchFragment.expandRadius != 0) {
                    String expandParam = "&expand=" + this.searchFragment.expandRadius;
                    this.requestUrl = this.requestUrl + expandParam;
                }
            }

            // Each call gets a different URL, for example base + "&timestamp=T", where T is this
            // task's start time in milliseconds.
            this.requestTime = System.currentTimeMillis();
            this.requestUrl = this.requestUrl + "&timestamp=" + this.requestTime;

            AppUtils.log("Search Results", "url: " + this.requestUrl);
            this.response = (SearchResponse) CacheManager.get(requestUrl, "QueryArrayList", 3600);

            if (this.response != null) {
                this.restaurants = this.response.getRestaurantList();
                this.metadata = this.response.getMobileAds();

                // startOffset is changed only while firstPage is set.
                if (this.searchFragment.startOffset != this.response.getAllResults() && this.searchFragment.firstPage) {
                    this.searchFragment.startOffset = this.response.getAllResults();
                }

                // These feed LoadMoreTask's expand link; a null response sets them to 0 and false.
                this.searchFragment.canExpand = this.response.isFinished();
                this.searchFragment.expandRadius = this.response.getResultCount();

            } else {
                this.restaurants = null;
                this.searchFragment.expandRadius = 0;
                this.searchFragment.canExpand = false;
            }

            if (this.restaurants != null) {
                int i = 0;

                while (i < this.restaurants.size()) {
                    if (this.restaurants.get(i).getLatitude() != 0.0 && this.restaurants.get(i).getLongitude() != 0.0) {
                        double distance = AppUtils.getDistance(this.restaurants.get(i).getLatitude(), this.restaurants.get(i).getLongitude(), this.searchFragment.app.latitude, this.searchFragment.app.longitude);
                        this.restaurants.get(i).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, this.searchFragment.location.isUseMiles()));
                    } else {
                        this.restaurants.get(i).setPriceCategory("");
                    }
                    // Every fetched result is marked featured. So the featured filter in
                    // showRestaurants keeps all of them, and ClusterListTask does not refill them.
                    this.restaurants.get(i).setFeatured(true);
                    i++;
                }
                result = true;
            }
        } catch (Exception exception) {
            AppUtils.log("SRP", exception.toString());
        }

        return result;
    }

    protected void showRestaurants(Boolean result) {
        // The URL is rebuilt from the fragment's current query, type and parameter. If another
        // search has since changed these, for example from "pizza" to "sushi", the rebuilt URL no
        // longer matches and this task's results are dropped.
        String params = this.searchFragment.buildSearchUrl(this.searchFragment.query, this.searchFragment.searchType, this.searchFragment.parameter, 0);

        if (this.expandPending && this.expandValue != 0) {
            String expandParam = "&expand=" + this.expandValue;
            params = params + expandParam;
        }

        String timestampedParams = params + "&timestamp=" + this.requestTime;

        // Only apply the results if they belong to the most recent request
        if (this.searchFragment.isAdded() && timestampedParams.equals(this.requestUrl)) {

            if (this.response != null) {
                // On a null response, the previous response stays in resultsCounter.
                this.searchFragment.resultsCounter = this.response;
            }

            AppUtils.log("Search Results", "PopulateRestaurants onPostExecute");

            if (this.searchFragment.isAdded() && !this.searchFragment.fromSearchResults) {
                this.searchFragment.hideMapLoader();
            }

            ArrayList<RestaurantDetails> resultsList = new ArrayList<RestaurantDetails>();
            this.searchFragment.footerState = 0;

            // When the fetch failed, resultsList stays a new empty list.
            if (this.restaurants != null) {
                Iterator<RestaurantDetails> iterator = this.restaurants.iterator();
                while (iterator.hasNext()) {
                    RestaurantDetails restaurant = iterator.next();
                    if (restaurant.isFeatured() && this.searchFragment.restaurants != null) {
                        this.searchFragment.restaurants.add(restaurant);
                    }
                }
                if (this.searchFragment.mapRestaurants != null) {
                    this.searchFragment.mapRestaurants.addAll(this.restaurants);
                }

                // resultsList is the fragment's own list, not a copy.
                resultsList = this.searchFragment.restaurants;
            }

            // For nearby searches, a nonzero subzone id and a non-empty subzone name replace the
            // app's current locality.
            if (this.searchFragment.resultsCounter != null && this.searchFragment.searchType.equals("nearby")) {

                if (this.searchFragment.resultsCounter.getSubzoneId() != 0) {
                    this.searchFragment.app.localityId = this.searchFragment.resultsCounter.getSubzoneId();
                }

                if (this.searchFragment.resultsCounter.getSubzoneName() != null && !this.searchFragment.resultsCounter.getSubzoneName().equals("")) {
                    this.searchFragment.app.currentLocalityName = this.searchFragment.resultsCounter.getSubzoneName();
                }
            }

            // A non-empty majority subzone name goes into the header; when not fromSearchResults,
            // it also goes into the search box.
            if (this.searchFragment.resultsCounter != null && !this.searchFragment.fromSearchResults && this.searchFragment.resultsCounter.getMajoritySubzoneName() != null && !this.searchFragment.resultsCounter.getMajoritySubzoneName().equals("")) {

                if (!this.searchFragment.fromSearchResults) {
                    ((TextView) this.searchFragment.rootView.findViewById(R.id.map_search_edit_text)).setText(this.searchFragment.resultsCounter.getMajoritySubzoneName());
                }

                ((TextView) this.searchFragment.headerView.findViewById(R.id.location_text)).setText(this.searchFragment.resultsCounter.getMajoritySubzoneName());
            }

            // The filter coordinates are taken from the response only when hasLocationParam is
            // set.
            if (this.searchFragment.resultsCounter != null && this.searchFragment.resultsCounter.getFilters() != null && this.searchFragment.hasLocationParam) {
                this.searchFragment.filters.setLatitude(this.searchFragment.resultsCounter.getFilters().getLatitude());
                this.searchFragment.filters.setLongitude(this.searchFragment.resultsCounter.getFilters().getLongitude());
            }

            // Markers and empty-result toasts are handled only while the map results view is
            // visible.
            if (this.searchFragment.rootView.findViewById(R.id.map_search_results).getVisibility() == View.VISIBLE && !this.searchFragment.fromSearchResults) {
                if (this.searchFragment.mapRestaurants != null && this.searchFragment.mapRestaurants.isEmpty()) {
                    if (AppUtils.isNetworkAvailable(this.searchFragment.activity)) {
                        Toast.makeText(this.searchFragment.activity, this.searchFragment.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.searchFragment.activity, this.searchFragment.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.searchFragment.mapRestaurants != null) {
                    this.searchFragment.updateMapMarkers();
                }
            }

            // An empty SearchResponse stands in when no response has arrived, so onSearchResults
            // always receives values.
            if (this.searchFragment.resultsCounter == null) {
                this.searchFragment.resultsCounter = new SearchResponse();
            }

            if (this.searchFragment.resultsCounter != null) {
                this.searchFragment.onSearchResults(result.booleanValue(), resultsList, this.metadata, this.searchFragment.resultsCounter.getSubzoneExpertsText(), this.searchFragment.resultsCounter.getSubzoneId(), this.searchFragment.resultsCounter.getCcpImage());
            }
        }

        // This part runs whenever the fragment is added, even when the results above were dropped
        // as stale. It reports a view of a fixed nearby URI with the fragment's API client.
        if (this.searchFragment.isAdded()) {
            String viewTitle = this.searchFragment.getResources().getString(R.string.checkin_nearby_restaurants);
            this.searchFragment.appIndexUri = Uri.parse("android-app://com.application.zomato/http/shortlink.example/home/nearby");

            AppIndexingLink link = new AppIndexingLink(this.searchFragment.appIndexUri, this.searchFragment.emptyUri, searchFragment.rootView);
            List<AppIndexingLink> linkList = new ArrayList<AppIndexingLink>();
            linkList.add(link);

            AppIndex.AppIndexApi.view(this.searchFragment.apiClient, this.searchFragment.activity, searchFragment.appIndexUri, viewTitle, searchFragment.emptyUri, linkList);
        }
    }

}
