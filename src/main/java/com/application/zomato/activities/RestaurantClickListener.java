/*
 * Opens the restaurant page for the tapped feed row and records the visit as a tracking event.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.restaurant.RestaurantPage;

class RestaurantClickListener
    implements android.view.View.OnClickListener
{

    final RestaurantFeedAdapter adapter;
    final RestaurantDetails restaurant;

    RestaurantClickListener(RestaurantFeedAdapter adapter, RestaurantDetails restaurant)
    {
        this.adapter = adapter;
        this.restaurant = restaurant;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.page, RestaurantPage.class);
        // The restaurant id, an empty source and the trigger identifier travel together in one
        // bundle stored under the "Init" extra, not as separate extras.
        Bundle bundle = new Bundle();
        bundle.putString("Source", "");
        bundle.putInt("res_id", restaurant.getId());
        bundle.putString("trigger_identifier", "recommendation_page");
        intent.putExtra("Init", bundle);
        adapter.page.startActivity(intent);
        adapter.page.trackEvent("visited_restaurant_page", "", "");
    }
}
