/*
 * Click handler that opens a restaurant's page through the search results adapter, passing the
 * restaurant and list index captured when the listener was built.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class RestaurantClickListener implements View.OnClickListener{
    final SearchResultsAdapter adapter;
    final RestaurantDetails restaurant;
    final int index;

    RestaurantClickListener(SearchResultsAdapter adapter, RestaurantDetails restaurant, int index){
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.openRestaurantPage(restaurant, index);
    }
}
