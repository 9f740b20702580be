package com.application.zomato.search;

import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Routes fetched results into the activity's list fragment, merged at startCount.
 */
class MapUpdateCallback extends SearchTab {

    final SearchResultsActivity activity;

    MapUpdateCallback(SearchResultsActivity activity, String listResName) {
        super(listResName);
        this.activity = activity;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> restaurants, AdsLocation searchInfo, String ccpImage, String searchId, int startCount, ArrayList<AdConfig> extraItems, CampaignData data) {
        activity.listFragment.mergeResults(restaurants, searchInfo, startCount);
    }

    @Override
    public void reload() {
        activity.listFragment.showLoader();
    }
}
