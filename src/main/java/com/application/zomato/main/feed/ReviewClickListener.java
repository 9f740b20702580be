/*
 * Forwards a tap to the adapter's shareSpecialMenu with the date-range pages and restaurant bound
 * to this row, so each row shares its own menu.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.DateRangePages;
import com.application.zomato.data.RestaurantDetails;

class ReviewClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final DateRangePages offer;
    final RestaurantDetails restaurant;

    ReviewClickListener (FeedAdapter adapter, DateRangePages offer, RestaurantDetails restaurant){
        this.adapter = adapter;
        this.offer = offer;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View v) {
        adapter.shareSpecialMenu(offer, restaurant);
    }
}
