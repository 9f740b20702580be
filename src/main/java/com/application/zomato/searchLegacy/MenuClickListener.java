/*
 * Handles a tap on a restaurant's menu action. It tracks an event named "Menu_" plus the
 * restaurant id, then asks the adapter to open that restaurant's daily menu at the stored index.
 * The view argument may be null and is unused.
 */
package com.application.zomato.searchLegacy;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class MenuClickListener implements ClickListener{
    final SearchResultsAdapter adapter;
    final RestaurantDetails restaurant;
    final int index;

    MenuClickListener(SearchResultsAdapter adapter, RestaurantDetails restaurant, int index){
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.index = index;
    }

    @Override
    public void onClick(@Nullable View v) {
        adapter.trackEvent("Menu_" + restaurant.getId());
        adapter.openDailyMenu(restaurant, index);
    }
}
