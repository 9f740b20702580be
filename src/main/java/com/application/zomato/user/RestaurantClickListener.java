/*
 * Opens RestaurantPage for the restaurant bound to one review row. The restaurant id and an empty
 * Source go into a Bundle placed under the "Init" extra. The id is logged beside the id of
 * reviews[position]'s restaurant. After the activity starts, the listener reports
 * visited_restaurant_page with the 1-based position.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

class RestaurantClickListener implements ClickListener {
    final int position;
    final Restaurant2 res;
    final ReviewListAdapter owner;

    RestaurantClickListener(ReviewListAdapter owner, Restaurant2 res, int position) {
        this.owner = owner;
        this.res = res;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.owner.activity, RestaurantPage.class);

        Bundle bundle = new Bundle();
        bundle.putString("Source", "");
        bundle.putInt("res_id", res.getId());

        intent.putExtra("Init", bundle);

        // reviews.get(position) needs the captured position to still be a valid index in the
        // adapter's list when the click happens.
        AppUtils.log("String", "res_id check: " +
                res.getId() + ", " + this.owner.reviews.get(position).getRestaurant().getId());
        this.owner.activity.startActivity(intent);

        this.owner.fragment.onEvent("visited_restaurant_page", "", "" + (position + 1));

    }
}
