/*
 * Opens a new SearchResults screen of type searchChain for a restaurant. The bundle carries the
 * restaurant's entity fields, its chain search parameters and its city, and the fragment starts
 * the activity.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResults;

class SearchChainClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    SearchChainClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.holder.fragment.activity.getApplicationContext(), SearchResults.class);
        Bundle bundle = new Bundle();
        // entityType is added only when it is non-null and non-blank, so a value made only of
        // spaces is left out.
        if (!(this.restaurant.getEntityType() == null || this.restaurant.getEntityType().trim().length() <= 0)) {
            bundle.putString("entityType", this.restaurant.getEntityType());
        }
        // entityId is added only when positive, yet query below always carries it as text, so an
        // id of 0 still yields the query "0".
        if (this.restaurant.getEntityId() > 0) {
            bundle.putInt("entityId", this.restaurant.getEntityId());
        }
        bundle.putString("type", "searchChain");
        bundle.putString("searchParamsChain", this.restaurant.getSearchParamsChain());
        bundle.putInt("city_id", this.restaurant.getCityId());
        bundle.putString("query", String.valueOf(this.restaurant.getEntityId()));
        bundle.putBoolean("is_ad", false);
        bundle.putBoolean("from_search", true);
        i.putExtras(bundle);
        this.holder.fragment.startActivity(i);
    }
}
