/*
 * Opens the photos for the bound restaurant through the adapter's openPhotos. It passes the row
 * position captured at construction rather than reading one from the tapped view.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class SearchResultActionListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchResultActionListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openPhotos(this.item, this.position);
    }
}
