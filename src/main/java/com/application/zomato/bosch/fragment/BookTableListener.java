/*
 * Starts the table booking flow for one restaurant with the source "searchPage". It then sends a
 * BookTableAndroid/SelectBooking analytics event labelled with the restaurant's name and id.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.android.book.flow.BookingLauncher;

class BookTableListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    BookTableListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        BookingLauncher.startBooking(this.holder.fragment.activity, this.restaurant, "searchPage");
        // Label example: a restaurant named Cafe with id 42 gives search_results_Boach/Cafe/42.
        AnalyticsTracker.sendEvent(this.holder.fragment.activity, "BookTableAndroid", "SelectBooking", "search_results_Boach/" + this.restaurant.getName() + "/" + this.restaurant.getId());
    }
}
