/*
 * Forwards a tap to the adapter's shareEvent with the event and restaurant bound at construction,
 * so each row shares its own event.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.model.Event;

class DishClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Event dishSection;
    final RestaurantDetails restaurant;

    DishClickListener (FeedAdapter adapter, Event dishSection, RestaurantDetails restaurant){
        this.adapter = adapter;
        this.dishSection = dishSection;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View v) {
        adapter.shareEvent(dishSection, restaurant);
    }
}
