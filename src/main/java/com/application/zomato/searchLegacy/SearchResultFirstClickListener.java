/*
 * Calls the adapter's openGallery with the bound restaurant and the position given at
 * construction, the same call SearchResultFooterClickListener makes.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class SearchResultFirstClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails item;
    final int position;

    SearchResultFirstClickListener(final SearchResultsAdapter adapter, final RestaurantDetails item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.openGallery(this.item, this.position);
    }
}
