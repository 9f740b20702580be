package com.application.zomato.search;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Wraps another tab callback so that nearby load-more pages are appended to the activity's per-tag
 * caches before being forwarded.
 */
class NearbyLoadMoreCallback extends SearchTab {

    final SearchResultsActivity activity;
    final SearchTab callback;
    final String tag;

    NearbyLoadMoreCallback(SearchResultsActivity activity, String listResName, SearchTab callback, String tag) {
        super(listResName);
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> restaurants, AdsLocation searchInfo, String ccpImage, String searchId, int startCount, ArrayList<AdConfig> extraItems, CampaignData data) {

        if (restaurants != null && restaurants.size() > 0) {

            ArrayList cache = (ArrayList) activity.restaurantCache.get(tag);
            ArrayList tagRestaurants = (ArrayList) activity.tagResultsMap.get(tag);

            // With no cache for the tag nothing is appended or forwarded, so a non-empty page is
            // dropped.
            if (cache != null) {

                cache.addAll(restaurants);

                if (searchInfo != null) {
                    // tagRestaurants is assumed non-null whenever the cache exists; a missing
                    // entry would throw here.
                    tagRestaurants.addAll(searchInfo.getAdCategorySections());
                }

                // Forwarded only when the tag is the visible tab; pages for other tabs stay cached
                // only.
                if (tag.equals(activity.getTagNameAt(activity.currentTabIndex))) {
                    AppUtils.log("Scroll", "Nearby Load more data fetched calling the list fragment callback ");
                    callback.updateResults(restaurants, searchInfo, ccpImage, searchId, startCount, extraItems, data);
                }
            }
        } else {
            // Null or empty results always go to the wrapped callback so it can show its empty or
            // error state.
            callback.updateResults(restaurants, searchInfo, ccpImage, searchId, startCount, extraItems, data);
        }
    }

    @Override
    public void reload() {
        callback.reload();
    }
}
