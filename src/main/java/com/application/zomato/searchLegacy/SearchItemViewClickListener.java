/*
 * Implements the app's nullable-view ClickListener. On each click it hands the bound restaurant
 * and its row position to the adapter's onO2Clicked. The view argument is never read, so a null
 * view has no effect.
 */
package com.application.zomato.searchLegacy;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class SearchItemViewClickListener implements ClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchItemViewClickListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(@Nullable final View v) {
        this.adapter.onO2Clicked(this.item, this.position);
    }
}
