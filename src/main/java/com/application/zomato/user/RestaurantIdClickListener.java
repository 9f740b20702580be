/*
 * When its view is clicked, opens the restaurant for the stored details object's id at the stored
 * feed position, the same call the detail click listener makes.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class RestaurantIdClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final RestaurantDetails item;
	final int position;

	RestaurantIdClickListener(FeedAdapter2 owner, RestaurantDetails item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openRestaurant(item.getId(), position);
	}
}
