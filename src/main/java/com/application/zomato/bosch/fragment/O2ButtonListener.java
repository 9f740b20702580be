/*
 * Click listener bound to one result row's restaurant. It packs the source tag, restaurant id and
 * subzone id into a Bundle and opens online ordering through OrderSDK.
 */
package com.application.zomato.bosch.fragment;

import android.os.Bundle;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.library.zomato.ordering.common.OrderSDK;

/**
 * The order-now button of a result row: starts online ordering at this restaurant.
 */
class O2ButtonListener implements View.OnClickListener {

    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    O2ButtonListener(RestaurantDetailsAdapter holder, RestaurantDetails restaurant) {
        this.holder = holder;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("Source", "SearchResultSnippet");
        extras.putInt("res_id", this.restaurant.getId());
        extras.putInt("subzone_id", this.restaurant.getSubzoneId());
        // The activity is reached through the row adapter's fragment, so that fragment must still
        // have an activity when the button is tapped.
        OrderSDK.startOnlineOrdering(this.restaurant.getId(), this.restaurant.getIsPreAddress(), this.holder.fragment.activity, extras);
    }
}
