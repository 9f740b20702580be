/*
 * Routes the tagged-user controls of a review. An index is treated as a user id and opens that
 * user's page. A value is treated as a review id and opens the list of users tagged in that
 * review.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class TaggedUsersListener implements IndexValueListener {
	final ReviewsAdapter page;

	TaggedUsersListener(ReviewsAdapter reviewsAdapter) {
		page = reviewsAdapter;
	}

	@Override
	public void onIndexChanged(int index) {
		Intent intent = new Intent(page.reviewsPage, UserPage.class);
		intent.putExtra("Source", "Tagging");
		intent.putExtra("USERID", index);
		page.reviewsPage.startActivity(intent);
	}

	@Override
	public void onValueChanged(Object reviewId) {
		Intent intent = new Intent(page.reviewsPage, RecommendationsPage.class);
		intent.putExtra("type", "tagged_users");
		intent.putExtra("source", "review");
		intent.putExtra("reviewId", ((Integer)reviewId).intValue());
		page.reviewsPage.startActivity(intent);
	}
}
