/*
 * Receives one tab's search response and merges it into shared state on SearchResultsActivity.
 * updateResults always stores the ad location data and extras, and it shows a showcase when
 * campaign data arrives. Only when a request tag is set and the callback is enabled does it cache
 * the restaurant list, ad sections, subtitle and title under that tag. If that tag is still the
 * selected tab, it also hides the loader, redraws the map clusters and refreshes the fragment.
 * reload shows the loader again and re-notifies the current fragment if this callback's tag is the
 * visible one.
 */
package com.application.zomato.search;

import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class FetchResultsCallback extends SearchTab {
    final SearchResultsActivity activity;
    /**
     * Identifies which tab's request this callback answers; when null, both methods skip all
     * tag-based work.
     */
    final String requestTag;
    final String searchTag;

    FetchResultsCallback(SearchResultsActivity activity, String reloadText, String searchTag, String requestTag) {
        super(reloadText);
        this.activity = activity;
        this.searchTag = searchTag;
        this.requestTag = requestTag;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> restaurants, AdsLocation mapAdData, String searchMethod, String tagTitle, int total, ArrayList<AdConfig> extras, CampaignData data) {
        this.activity.searchMeta = mapAdData;
        if (data != null) {
            this.activity.maybeShowShowcase(data, this.searchTag);
        }
        this.activity.searchExtras = extras;
        if (this.requestTag != null) {
            AppUtils.log("refresh", "Fetch res Tag:" + this.requestTag + "enabled: " + isEnabled());
            if (isEnabled()) {
                // The visible tab's tag is compared with requestTag so that responses for tabs the
                // user has left do not touch the visible map.
                String currentTag = this.activity.getTagNameAt(this.activity.currentTabIndex);
                if (currentTag != null) {
                    if (currentTag.equals(this.requestTag)) {
                        this.activity.hideMapLoader();
                    }
                    // In map view a null or empty list shows a toast, picking the text by network
                    // state: "no results" when online, the no-internet message otherwise.
                    if (this.activity.viewMode == ViewMode.MAP && (restaurants == null || restaurants.size() == 0)) {
                        if (AppUtils.isNetworkAvailable(this.activity)) {
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (restaurants == null) {
                        AppUtils.log("Scroll", "Adding to map category Tag:  " + this.requestTag + " List : null");
                    } else {
                        AppUtils.log("Scroll", "Adding to map category Tag:  " + this.requestTag + " List : " + restaurants.size());
                    }
                    // The list is copied element by element, so the cache holds its own ArrayList,
                    // separate from the caller's list.
                    ArrayList<RestaurantDetails> persistentResults = new ArrayList<>();
                    if (restaurants != null) {
                        for (RestaurantDetails restaurant : restaurants) {
                            persistentResults.add(restaurant);
                        }
                        this.activity.restaurantCache.put(this.requestTag, persistentResults);
                        if (mapAdData != null) {
                            this.activity.tagResultsMap.put(this.requestTag, mapAdData.getAdCategorySections());
                        }
                        // Empty subtitle or title strings are not stored, so an earlier non-empty
                        // value for the same tag is kept.
                        if (searchMethod != null && searchMethod.length() > 0) {
                            this.activity.tagSubtitles.put(this.requestTag, searchMethod);
                        }
                        if (tagTitle != null && tagTitle.length() > 0) {
                            this.activity.tagLabels.put(this.requestTag, tagTitle);
                        }
                    }
                    // Clusters and the fragment are updated only for the visible tab; a null list
                    // still refreshes the fragment but leaves the clusters as they were.
                    if (currentTag.equals(this.requestTag)) {
                        if (restaurants != null) {
                            this.activity.updateMapClusters(restaurants, true);
                        }
                        this.activity.refreshCurrentFragment();
                    } else {
                        AppUtils.log("scroll", "search tag did not match current Tag:" + currentTag + "tag :" + this.requestTag);
                    }
                    // Once a response for the tag is handled, whether or not it matches the
                    // visible tab, the tag is dropped from loadedTags.
                    this.activity.loadedTags.remove(this.requestTag);
                }
            }
        }
    }

    /**
     * Shows the map loader for any tagged callback, but re-notifies the fragment only when this
     * tag is the one on screen.
     */
    @Override
    public void reload() {
        if (this.requestTag != null) {
            this.activity.showMapLoader();
            String currentTag = this.activity.getTagNameAt(this.activity.currentTabIndex);
            if (currentTag != null && currentTag.equals(this.requestTag)) {
                this.activity.notifyFragmentVisible(this.activity.currentTabIndex);
            }
        }
    }
}
