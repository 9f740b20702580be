/*
 * Opens the menu for the bound restaurant at its stored row position. Unlike MenuClickListener2,
 * it records no tracking event before calling openMenu.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class SearchResultClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchResultClickListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openMenu(this.item, this.position);
    }
}
