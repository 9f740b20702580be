package com.application.zomato.searchLegacy;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

/**
 * ClickListener that opens table booking for one result; its onClick accepts a null view.
 */
class SearchItemListener implements ClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchItemListener(final SearchResultsAdapter adapter1, final RestaurantDetails item1, final int position1) {
        this.adapter = adapter1;
        this.item = item1;
        this.position = position1;
    }

    @Override
    public void onClick(@Nullable final View v) {
        this.adapter.openTableBooking(this.item, this.position);
    }
}
