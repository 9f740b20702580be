/*
 * Tap handler bound to one result: it keeps the restaurant and its index from construction and, on
 * a tap, asks the adapter to open that restaurant's page.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class RestaurantTapListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final RestaurantDetails restaurant;
    final int index;

    RestaurantTapListener(SearchResultsAdapter adapter, RestaurantDetails restaurant, int index){
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.openRestaurantPage(restaurant, index);
    }
}
