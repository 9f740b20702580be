/*
 * Click handler that shares a photo from a feed entry, passing along the restaurant of the entry's
 * first subject when one can be found.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class FirstReviewClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final NewsfeedEntry restaurant;
	final Photo2 item;
	final int position;

	FirstReviewClickListener(FeedAdapter2 owner, NewsfeedEntry restaurant, Photo2 item, int position) {
		this.owner = owner;
		this.restaurant = restaurant;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Stays null unless the whole chain exists: a non-empty subject list, a non-null first
		// subject and a restaurant on it; otherwise sharePhoto receives null.
		RestaurantDetails restaurant = null;
		if (this.restaurant.getSubjects() != null 
				&& this.restaurant.getSubjects().size()> 0 
				&& this.restaurant.getSubjects().get(0) != null
				&& this.restaurant.getSubjects().get(0).getRestaurant() != null)
			restaurant = this.restaurant.getSubjects().get(0).getRestaurant();
		owner.sharePhoto(item, restaurant, position);
	}
}
