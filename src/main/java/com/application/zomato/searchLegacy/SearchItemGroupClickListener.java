package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

/**
 * Click handler for the whole result row; opens the restaurant page for the captured item and
 * position.
 */
class SearchItemGroupClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchItemGroupClickListener(final SearchResultsAdapter adapter1, final RestaurantDetails item1, final int position1) {
        this.adapter = adapter1;
        this.item = item1;
        this.position = position1;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openRestaurantPage(this.item, this.position);
    }
}
