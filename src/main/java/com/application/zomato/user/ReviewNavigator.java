/*
 * Tag callbacks for a review: an index opens that user's page and is tracked as
 * "visited_restaurant_page" with the one-based position, and a value opens the list of users
 * tagged in the review.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class ReviewNavigator implements IndexValueListener {

	final FeedAdapter2 owner;
	final int position;

	ReviewNavigator(FeedAdapter2 owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onIndexChanged(int index) {
		Intent intent = new Intent(owner.activity, UserPage.class);
		intent.putExtra("Source", "Tagging");
		intent.putExtra("USERID", index);
		owner.activity.startActivity(intent);
		owner.tracker.onEvent("visited_restaurant_page", "", "" + (position + 1));
	}

	@Override
	public void onValueChanged(Object value) {
		Intent intent = new Intent(owner.activity,RecommendationsPage.class);
		intent.putExtra("type", "tagged_users");
		intent.putExtra("source", "review");
		// The value must be an Integer holding the review id, or the cast fails.
		intent.putExtra("reviewId", ((Integer) value).intValue());
		owner.activity.startActivity(intent);
	}

}
