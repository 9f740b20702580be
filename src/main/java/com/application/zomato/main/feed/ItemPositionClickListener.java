/*
 * Opens a tapped feed row's restaurant by passing its id and the row's list position to the
 * adapter's openRestaurant.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;

class ItemPositionClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final RestaurantDetails restaurantDetails;
    // The position of the item in the ArrayList
    final int position;

    /**
     * The position is stored exactly as given, with no one-based shift.
     */
    ItemPositionClickListener(FeedAdapter adapter, RestaurantDetails restaurant, int pos) {
        this.adapter = adapter;
        this.restaurantDetails = restaurant;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.openRestaurant(restaurantDetails.getId(), position);
    }
}
