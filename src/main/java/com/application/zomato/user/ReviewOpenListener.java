/*
 * Click listener that opens the review's external URL through IntentLauncher, with the reviews
 * page as context.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewOpenListener implements ClickListener {
	final ReviewsAdapter page;
	final Review review;

	ReviewOpenListener(ReviewsAdapter reviewsAdapter, Review review) {
		page = reviewsAdapter;
		this.review = review;
	}

	@Override
	public void onClick(View view) {
		IntentLauncher.openUrl(review.getExternalUrl(), page.reviewsPage);
	}
}
