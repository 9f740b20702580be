/*
 * Opens the restaurant page for the restaurant shown in a review row. It packs the restaurant id,
 * with an empty Source, into a Bundle stored under the "Init" extra. Before the activity starts,
 * it logs that id next to the restaurant id of the review at the row's position.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

class RestaurantOpenClickListener implements ClickListener
{
    final ReviewsAdapter page;
    final Restaurant2 restaurant;
    final int position;
    
    RestaurantOpenClickListener(ReviewsAdapter reviewsAdapter, Restaurant2 restaurant2, int position)
    {
        super();
        page = reviewsAdapter;
        restaurant = restaurant2;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(page.reviewsPage, RestaurantPage.class);
        Bundle bundle = new Bundle();
        // RestaurantPage reads both values out of the nested "Init" bundle, not out of top-level
        // extras.
        bundle.putString("Source", "");
        bundle.putInt("res_id", restaurant.getId());
        intent.putExtra("Init", bundle);
        // Logging both ids shows whether the captured restaurant matches the review now at this
        // position in the adapter's list.
        AppUtils.log("String", (new StringBuilder()).append("res_id check: ").append(restaurant.getId()).append(", ").append(page.reviews.get(position).getRestaurant().getId()).toString());
        page.reviewsPage.startActivity(intent);
    }
}
