/*
 * Loads the next page of search results and appends it to the fragment's lists. onPreExecute marks
 * the footer as loading. fetchPage runs on the worker thread: it picks a URL by search type,
 * fetches the page, labels each result with its distance, and writes expandRadius, canExpand,
 * lastPageFlag and pageStart straight into the fragment. deliverResults runs on the UI thread: it
 * appends the results, or shows a retry text on failure. On the last page of a nearby search it
 * shows the completion footer and, when allowed, an expand-search link wired to
 * ExpandSearchClickListener.
 */
package com.application.zomato.searchLegacy;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

class LoadMoreTask extends AsyncTask<String, Void, Void> {
    /**
     * Set from the response's result index, only for nearby searches; it is shown as the radius in
     * the completion footer.
     */
    int nearbyRadius;
    boolean wasOnline;
    boolean unusedFlag;
    /**
     * Null after a failed fetch or an exception; deliverResults reads null as failure.
     */
    private ArrayList<RestaurantDetails> results;
    /**
     * ExpandSearchClickListener reaches the fragment through this field to start the next task.
     */
    final SearchResultsFragment searchFragment;

    LoadMoreTask(final SearchResultsFragment searchFragment) {
        super();
        this.nearbyRadius = 0;
        this.wasOnline = false;
        this.unusedFlag = false;
        this.results = new ArrayList<RestaurantDetails>();
        this.searchFragment = searchFragment;
    }

    @Override
    protected Void doInBackground(String[] params) {
        return this.fetchPage(params);
    }

    protected void onPostExecute(Void void_) {
        this.deliverResults(void_);
    }

    @Override
    protected void onPreExecute() {
        this.wasOnline = (this.searchFragment.filters.isOnlineOrder());
        // 1 while a page is loading; deliverResults puts it back to 0.
        this.searchFragment.footerState = 1;
    }

    /**
     * params[0] is the query and params[1] the search type. The type picks the URL: the fragment's
     * location page URL, a polygon URL built here, or the generic search URL with paging.
     */
    protected Void fetchPage(String[] params) {
        String url = null;
        String query = params[0];
        String type = params[1];

        if (type.equals("MAP_LOCATION_SEARCH")) {

            url = this.searchFragment.buildLocationSearchPageUrl();

            AppUtils.log("searchurl loadmore", url + " ");

        } else if (type.equals("MAP_DRAW_SEARCH")) {

            String searchStr = "";

            // If there is no city id, or both coordinates are zero, searchStr stays empty and the
            // URL built below holds only the polygon and paging parameters.
            if (this.searchFragment.app.cityId != 0 && (this.searchFragment.app.latitude != 0.0 || this.searchFragment.app.longitude != 0.0)) {
                searchStr = AppUtils.BASE_URL + "search.json/near?city_id=" + this.searchFragment.app.cityId + this.searchFragment.filters.buildQueryString(this.searchFragment.app) + AppUtils.getUrlParams(this.searchFragment.activity.getApplicationContext()) + "&lat=" + this.searchFragment.app.latitude + "&lon=" + this.searchFragment.app.longitude;
            }
            int i = this.searchFragment.polylinePoints.size();
            String s2 = "";

            // Polygon points are sent as a flat "lat,lon,lat,lon,..." list
            for (int j = 0; j < i; j++) {
                LatLng latlng = this.searchFragment.polylinePoints.get(j);
                s2 = (new StringBuilder()).append(s2).append(Double.toString(latlng.latitude)).append(",").append(Double.toString(latlng.longitude)).toString();

                if (j != i - 1) {
                    s2 = (new StringBuilder()).append(s2).append(",").toString();
                }
            }

            String s3 = (new StringBuilder()).append(searchStr).append("&closed_polygon=").append(this.searchFragment.closedPolygon ? "true" : "false").append("&polygon_lat_lon=").append(s2).toString();
            // start is the number of restaurants already loaded, and count is fixed at 20, the
            // same size the last-page test below checks against.
            url = (new StringBuilder()).append(s3).append("&start=").append(this.searchFragment.restaurants.size()).append("&count=20").toString();

        } else {
            // url is set before the try, so if buildSearchUrl throws, the fetch below still runs,
            // with "".
            url = "";
            try {
                String s2;
                AppUtils.log("loadmore, query: ", (new StringBuilder()).append(query).append(", type:").append(type).append(", parameter: ").append(this.searchFragment.parameter).toString());
                // The next page starts after what is already loaded; with 40 restaurants shown,
                // pageStart becomes 40.
                this.searchFragment.pageStart = this.searchFragment.restaurants.size();
                url = this.searchFragment.buildSearchUrl(query, type, this.searchFragment.parameter, this.searchFragment.pageStart);

                // expandRequested is set by ExpandSearchClickListener. This task reads the flag
                // but never clears it, so later pages keep adding &expand= until another task
                // resets it.
                if (this.searchFragment.expandRequested) {
                    s2 = (new StringBuilder()).append("&expand=").append(this.searchFragment.expandRadius).toString();
                    url = (new StringBuilder()).append(url).append(s2).toString();
                }

                AppUtils.log("searchurl loadmore", url + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            SearchResponse searchResponse = null;
            // results is cleared first, so that a null response or an exception leaves it null for
            // deliverResults.
            this.results = null;

            // Promotion searches pass 86400 to CacheManager.get, while all other types pass 3600.
            if (type.equals("promotion")) {
                searchResponse = (SearchResponse) CacheManager.get(url, "QueryArrayList", 86400);
                if (searchResponse != null) {
                    this.results = searchResponse.getRestaurantList();
                }
            } else {

                searchResponse = (SearchResponse) CacheManager.get(url, "QueryArrayList", 3600);
                if (searchResponse != null) {
                    this.results = searchResponse.getRestaurantList();
                }

                if (searchResponse != null && type.equals("nearby")) {
                    this.nearbyRadius = searchResponse.getResultIndex();
                }
            }

            if (searchResponse != null && this.results != null) {
                AppUtils.log("Expanded Search", "Geting expand Flag from response");
                // These two values decide in deliverResults whether the expand link is shown, and
                // give the &expand= value for the next expanded request.
                this.searchFragment.expandRadius = searchResponse.getResultCount();
                this.searchFragment.canExpand = searchResponse.isFinished();
                int s3 = 0;
                while (s3 < this.results.size()) {
                    // A result with a zero latitude or a zero longitude gets an empty label.
                    // Otherwise the distance is multiplied by 1000 before formatting, so 1.5
                    // becomes 1500.0. The label is stored through setPriceCategory.
                    if (this.results.get(s3).getLatitude() != 0.0 && this.results.get(s3).getLongitude() != 0.0) {
                        double distance = AppUtils.getDistance(this.results.get(s3).getLatitude(), this.results.get(s3).getLongitude(), this.searchFragment.app.latitude, this.searchFragment.app.longitude);
                        this.results.get(s3).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, this.searchFragment.location.isUseMiles()));
                    } else {
                        this.results.get(s3).setPriceCategory("");
                    }
                    s3++;
                }

                // A short page means there is nothing more to load
                if (this.results.isEmpty() || this.results.size() < 20) {
                    this.searchFragment.lastPageFlag = 1;
                } else {
                    this.searchFragment.lastPageFlag = 0;
                }
            } else {
                // On failure, expanding is turned off, but lastPageFlag is left as it was.
                this.searchFragment.expandRadius = 0;
                this.searchFragment.canExpand = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the UI thread after fetchPage, and changes nothing if the fragment is no longer
     * added.
     */
    protected void deliverResults(Void void_) {
        if (this.searchFragment.isAdded()) {
            this.searchFragment.footerState = 0;

            if (this.results != null) {
                // Only nearby searches add the page to the map list, and they reset mapReady so
                // the markers are rebuilt.
                if (this.searchFragment.searchType.equals("nearby")) {
                    this.searchFragment.mapReady = false;
                    this.searchFragment.mapRestaurants.addAll(this.results);
                }
                this.searchFragment.restaurants.addAll(results);
                this.searchFragment.listItems.addAll(results);
            } else if (this.searchFragment.lastPageFlag == 0) {
                this.searchFragment.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
                this.searchFragment.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
                this.searchFragment.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
            }

            AppUtils.log("Load More List Rest List", "" + this.searchFragment.restaurants.size());
            AppUtils.log("Load More List List Size", "" + this.searchFragment.listItems.size());

            // resultsCounter is the latest response kept by PopulateRestaurantsTask; it sets where
            // the in-stream ads start.
            if (this.searchFragment.resultsCounter != null) {
                this.searchFragment.listAdapter.setInstreamAdsFrom(this.searchFragment.resultsCounter);
            }
            this.searchFragment.listAdapter.notifyDataSetChanged();

            // The radius text joins nearbyRadius and a unit; for example, 3 with kilometres gives
            // "3 km ", which is put into the completion string resource.
            if (this.searchFragment.lastPageFlag == 1 && this.searchFragment.searchType.equals("nearby")) {
                AppUtils.log("Search Results", "Load No More Results");
                String s = this.searchFragment.activity.getResources().getString(R.string.search_nearby_footertext_complete, new Object[]{(new StringBuilder()).append(nearbyRadius).append(this.searchFragment.location.isUseMiles() ? " mi " : " km ").toString()});

                // The expand link needs both a nonzero expandRadius and canExpand from the last
                // response. The listener gets this task so that it can reach the fragment and
                // start a new LoadMoreTask.
                if (this.searchFragment.expandRadius != 0 && this.searchFragment.canExpand) {
                    this.searchFragment.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.VISIBLE);
                    TextView txt = (TextView) this.searchFragment.footerView.findViewById(R.id.footer_expand_text);
                    // Padding scales with screen width; at 1080 px wide, screenWidth / 40 is 27
                    // px.
                    this.searchFragment.footerView.findViewById(R.id.footer_see_more_results).setPadding(this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40);
                    this.searchFragment.footerView.findViewById(R.id.footer_expand_search).setPadding(0, this.searchFragment.screenWidth / 40, 0, this.searchFragment.screenWidth / 40);
                    txt.setPadding(this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 40);
                    txt.setOnClickListener(new ExpandSearchClickListener(this));
                } else {
                    this.searchFragment.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.GONE);
                }

                this.searchFragment.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                this.searchFragment.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
                this.searchFragment.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);

                // The footer text becomes a static, centred grey label, so tapping it does
                // nothing.
                View footerText = this.searchFragment.footerView.findViewById(R.id.footer_text);
                footerText.setVisibility(View.VISIBLE);
                ((TextView) footerText).setClickable(false);
                ((TextView) footerText).setTextColor(this.searchFragment.activity.getResources().getColor(R.color.color_text_grey));
                ((TextView) footerText).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.searchFragment.activity.getResources().getDimension(R.dimen.size14));
                ((TextView) footerText).setPadding(this.searchFragment.screenWidth / 20, this.searchFragment.screenWidth / 40, this.searchFragment.screenWidth / 20, this.searchFragment.screenWidth / 40);
                ((TextView) footerText).setGravity(Gravity.CENTER);
                ((TextView) footerText).setBackgroundColor(Color.WHITE);
                ((TextView) footerText).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextView) footerText).setText(s);
            } else if (this.searchFragment.footerView != null) {
                // This is the only place that checks footerView for null; the branches above
                // assume it exists.
                this.searchFragment.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.GONE);
            }
        }
    }
}
