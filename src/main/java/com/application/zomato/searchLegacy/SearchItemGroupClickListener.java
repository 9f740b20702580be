/*
 * Opens the restaurant page for the bound item, passing along the row position captured when the
 * listener was created.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class SearchItemGroupClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchItemGroupClickListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openRestaurantPage(this.item, this.position);
    }
}
