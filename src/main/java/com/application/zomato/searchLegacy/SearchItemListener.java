/*
 * Implements the app's ClickListener rather than the platform one. A click, whose view may be
 * null, asks the adapter to open table booking for the bound restaurant at its stored row
 * position.
 */
package com.application.zomato.searchLegacy;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class SearchItemListener implements ClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchItemListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(@Nullable final View v) {
        this.adapter.openTableBooking(this.item, this.position);
    }
}
