package com.application.zomato.search;

import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Accumulates every non-null page into the shared results list and republishes it under this tab's
 * title.
 */
class AppendResultsCallback extends SearchTab {

    final SearchResultsActivity activity;
    final ArrayList results;
    final SearchTab callback;

    AppendResultsCallback(SearchResultsActivity activity, String key, ArrayList results, SearchTab callback) {
        super(key);
        this.activity = activity;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> restaurants, AdsLocation searchInfo, String ccpImage, String searchId, int startCount, ArrayList<AdConfig> extraItems, CampaignData data) {
        // A null page is ignored entirely: nothing is forwarded and the stored list is left
        // unchanged.
        if (restaurants != null) {
            results.addAll(restaurants);
            callback.updateResults(restaurants, searchInfo, ccpImage, searchId, startCount, extraItems, data);
            // Stores the list object itself, so later additions to results show up under the same
            // key.
            activity.restaurantsComplete.put(title, results);
        }
    }

    @Override
    public void reload() {
        // no op
    }
}
