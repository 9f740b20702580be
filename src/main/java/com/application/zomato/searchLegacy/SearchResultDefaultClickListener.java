/*
 * Calls the adapter's openGallery for the bound restaurant with a fixed second argument of 0,
 * since this listener stores no position.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class SearchResultDefaultClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;

    SearchResultDefaultClickListener(final SearchResultsAdapter adapter, final RestaurantDetails item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openGallery(this.item, 0);
    }
}
