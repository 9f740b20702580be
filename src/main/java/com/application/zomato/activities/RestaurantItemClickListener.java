/*
 * Handles taps on a restaurant row: a restaurant the user already reviewed goes through a
 * confirmation dialog, and any other one opens the review screen.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.upload.reviews.ReviewRestaurant;

class RestaurantItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseRestaurantForReview activity;

	RestaurantItemClickListener(ChooseRestaurantForReview chooseRestaurantForReview) {
		this.activity = chooseRestaurantForReview;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes restaurantAdapter.restaurants directly; a missing adapter or
		// list, or an empty list, makes the tap do nothing.
		if (activity.restaurantAdapter != null && activity.restaurantAdapter.restaurants != null && activity.restaurantAdapter.restaurants.size() > 0) {
			RestaurantDetails restaurant = activity.restaurantAdapter.restaurants.get(position);
			// Rows whose restaurant is null or has a non-positive id ignore taps.
			if (restaurant != null && restaurant.getId() > 0) {
				if (restaurant.isHasMyReview()) {
					activity.existingReviewRestaurant = restaurant;
					activity.showDialog(101);
				} else {
					// The request code goes both into an extra and into startActivityForResult, so
					// the result comes back under 2333.
					Intent writeReviewIntent = new Intent(activity, ReviewRestaurant.class);
					writeReviewIntent.putExtra("res_id", restaurant.getId());
					writeReviewIntent.putExtra("REQUEST_CODE", 2333);
					writeReviewIntent.putExtra("res_name", restaurant.getName());
					writeReviewIntent.putExtra("restaurant", restaurant);
					writeReviewIntent.putExtra("source", "fromHome");
					writeReviewIntent.putExtra("trigger_identifier", activity.triggerIdentifier);
					activity.startActivityForResult(writeReviewIntent, 2333);
				}
			}
		}
	}
}
