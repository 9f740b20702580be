/*
 * Runs a search around a chosen location and replaces the fragment's results with the outcome.
 * onPreExecute clears the map, resets expandRequested and shows the map loader, unless
 * fromSearchResults is set. fetchLocationResults builds the URL from four string parameters,
 * fetches through CacheManager and labels each result with its distance. showLocationResults
 * clears the fragment's lists, then either installs the new results and calls onSearchResults, or
 * shows a toast for no results or no network.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class LocationSearchTask extends AsyncTask<String, Boolean, Boolean> {
    String searchUrl;
    private String type;
    private String query;
    private SearchResponse response;
    private String latitude;
    private String longitude;
    /**
     * Stays null after a null response; the success check reads it together with response.
     */
    private ArrayList<RestaurantDetails> results;
    final SearchResultsFragment searchFragment;

    LocationSearchTask(final SearchResultsFragment searchFragment) {
        super();
        this.results = new ArrayList<RestaurantDetails>();
        this.searchFragment = searchFragment;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        return this.fetchLocationResults(params);
    }

    protected void onPostExecute(Boolean result) {
        showLocationResults(result);
    }

    @Override
    protected void onPreExecute() {
        if (!this.searchFragment.fromSearchResults) {
            if (this.searchFragment.clusterManager != null) {
                this.searchFragment.clusterManager.clearItems();
            }
            if (this.searchFragment.map != null) {
                this.searchFragment.map.clear();
            }
            // This ends any pending expanded search, so later pages carry no &expand= parameter.
            this.searchFragment.expandRequested = false;
            this.searchFragment.showMapLoader();
        }
    }

    /**
     * params must hold the query, type, latitude and longitude as strings, in that order.
     */
    protected Boolean fetchLocationResults(String[] params) {
        boolean retval = false;

        try {
            this.query = params[0];
            this.type = params[1];
            this.latitude = params[2];
            this.longitude = params[3];
            this.searchUrl = this.searchFragment.buildLocationSearchUrl(this.query, this.type, this.latitude, this.longitude);
            this.response = (SearchResponse) CacheManager.get(this.searchUrl, "QueryArrayList", 3600);

            if (this.response != null) {
                this.results = this.response.getRestaurantList();
            } else {
                this.results = null;
            }
            AppUtils.log("searchurl", this.searchUrl);

            // A result with a zero latitude or longitude gets an empty label; otherwise the
            // distance is multiplied by 1000 before formatting, for example 2.0 becomes 2000.0.
            if (this.results != null) {
                int i = 0;
                while (i < this.results.size()) {
                    if (this.results.get(i).getLatitude() != 0.0 && this.results.get(i).getLongitude() != 0.0) {
                        double distance = AppUtils.getDistance(this.results.get(i).getLatitude(), this.results.get(i).getLongitude(), this.searchFragment.app.latitude, this.searchFragment.app.longitude);
                        this.results.get(i).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, this.searchFragment.location.isUseMiles()));
                    } else {
                        this.results.get(i).setPriceCategory("");
                    }
                    i++;
                }
                // An empty result list still counts as success here; showLocationResults treats it
                // as no results.
                retval = true;
            }
        } catch (Exception exception) {
            AppUtils.log("SRP", exception.toString());
            retval = false;
        }

        return retval;
    }

    /**
     * The four lists are cleared even when the fragment is no longer added.
     */
    protected void showLocationResults(Boolean success) {
        if (this.searchFragment.restaurants != null) {
            this.searchFragment.restaurants.clear();
        }
        if (this.searchFragment.mapRestaurants != null) {
            this.searchFragment.mapRestaurants.clear();
        }
        if (this.searchFragment.listItems != null) {
            this.searchFragment.listItems.clear();
        }
        if (this.searchFragment.sections != null) {
            this.searchFragment.sections.clear();
        }

        if (this.searchFragment.isAdded()) {
            if (this.response != null && !this.results.isEmpty()) {
                // mapRestaurants now refers to this task's list, so a later clear of
                // mapRestaurants also empties this list.
                this.searchFragment.mapRestaurants = this.results;
                AdsLocation adsLocation = this.response.getMobileAds();
                this.searchFragment.searchResult = adsLocation;
                this.searchFragment.sections = adsLocation.getAdCategorySections();

                // Every result stays on the map list, but only results marked featured go into the
                // restaurant list.
                for (RestaurantDetails details : this.results) {
                    if (this.searchFragment.restaurants != null && details.isFeatured()) {
                        this.searchFragment.restaurants.add(details);
                    }
                }
                if (!this.searchFragment.fromSearchResults) {
                    this.searchFragment.updateMapMarkers();
                }
                if (this.response != null) {
                    // The ad data, expert text, subzone id and image come from the same response
                    // that filled the lists.
                    this.searchFragment.onSearchResults(success.booleanValue(), this.searchFragment.restaurants, this.response.getMobileAds(), this.response.getSubzoneExpertsText(), this.response.getSubzoneId(), this.response.getCcpImage());
                }
            } else if (AppUtils.isNetworkAvailable(this.searchFragment.activity)) {
                Toast.makeText(this.searchFragment.activity, this.searchFragment.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.searchFragment.activity, this.searchFragment.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
            // Hides the loader that onPreExecute showed, under the same fromSearchResults
            // condition.
            if (!this.searchFragment.fromSearchResults) {
                this.searchFragment.hideMapLoader();
            }
        }
    }

}
