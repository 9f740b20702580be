/*
 * Restaurant snippet tap handler. It opens the restaurant page by id and logs a visit event whose
 * label is the one-based row position, so row 0 reports "1".
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

class RestaurantPageListener implements ClickListener {
    final FeedAdapter adapter;
    final Restaurant2 restaurant;
    final int position;
    RestaurantPageListener(FeedAdapter adapter, Restaurant2 restaurant, int position){
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.openRestaurantPage(restaurant.getId(), position);
        adapter.feedListener.onEvent("visited_restaurant_page", "", "" + (position + 1));

    }
}
