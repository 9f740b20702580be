/*
 * Routes a tap on a sponsored ad tile to AdNavigator.openEntity with the adapter's activity,
 * search-page flag and city id. The tap is tagged as a "sponsored" item from "search_page" at the
 * tapped position.
 */
package com.application.zomato.searchLegacy;

import com.application.zomato.data.AdTile;
import com.application.zomato.main.adshome.AdClickListener;
import com.application.zomato.main.adshome.AdNavigator;

class SearchSponsoredListener implements AdClickListener {
    final SearchResultsAdapter adapter;

    SearchSponsoredListener(final SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(final AdTile item, final int position) {
        AdNavigator.openEntity(item, this.adapter.activity, this.adapter.isSearchPage, false,
                this.adapter.app.cityId, "search_page",
                "sponsored", position);
    }
}
