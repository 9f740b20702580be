/*
 * Click handler that shares a review by passing the stored review, its restaurant details and the
 * feed position to the owner adapter's shareReview.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewOpenClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final NewsfeedEntry restaurant;
	final Review item;
	final RestaurantDetails review;
	final int position;

	ReviewOpenClickListener(FeedAdapter2 owner, NewsfeedEntry restaurant, Review item, RestaurantDetails review, int position) {
		this.owner = owner;
		this.restaurant = restaurant;
		this.item = item;
		this.review = review;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		restaurant.getActors().get(0).getUser();
		owner.shareReview(item, review, position);
	}
}
