/*
 * Handles a tap on a chain entry in the results. It logs an "opened_chain_page" tap with the
 * adapter's tracking source and the row position, then asks the adapter to open search results for
 * that restaurant item.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class ChainPageClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final int position;
    final RestaurantDetails item;

    ChainPageClickListener(final SearchResultsAdapter adapter, final int position, final RestaurantDetails item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.logButtonTap("opened_chain_page", this.adapter.trackingSource, this.position);
        this.adapter.openSearchResults(this.item);
    }
}
