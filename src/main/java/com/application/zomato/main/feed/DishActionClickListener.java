/*
 * Forwards a tap on an offer's action button to the adapter's sharePromo. It passes the offer and
 * restaurant fixed when the listener was built for that row, so each row shares its own offer.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.model.Offer;

class DishActionClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Offer dishItem;
    final RestaurantDetails restaurant;

    DishActionClickListener (FeedAdapter adapter, Offer dishItem, RestaurantDetails restaurant){
        this.adapter = adapter;
        this.dishItem = dishItem;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View v) {
        adapter.sharePromo(dishItem, restaurant);
    }
}
