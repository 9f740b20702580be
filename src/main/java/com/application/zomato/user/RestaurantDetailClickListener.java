/*
 * Click handler that opens the restaurant page for the stored restaurant details' id, passing the
 * feed position along to the owner adapter.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class RestaurantDetailClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final RestaurantDetails review;
	final int position;

	RestaurantDetailClickListener(FeedAdapter2 owner, RestaurantDetails review, int position) {
		this.owner = owner;
		this.review = review;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openRestaurant(review.getId(), position);
	}
}
