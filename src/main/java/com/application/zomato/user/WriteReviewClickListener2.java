/*
 * Click handler that starts the review flow for a logged-in user, in update mode when they already
 * have a review here, and opens login for anyone else.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;

class WriteReviewClickListener2 implements View.OnClickListener {

	final FeedAdapter2 owner;
	final RestaurantDetails review;
	final int position;

	WriteReviewClickListener2(FeedAdapter2 owner, RestaurantDetails review, int position) {
		this.owner = owner;
		this.review = review;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isLoggedIn(owner.activity)) {
			boolean update = false;
			// Update is true only when the details exist, report an own review and actually carry
			// it; null details start a new review.
			if (review != null && review.isHasMyReview()
					&& review.getMyReview() != null)
				update = true;
			owner.startReviewFlow(review, update);
		} else {
			AppUtils.openLogin(false, owner.activity);
		}
		owner.trackEvent("started_write_review_flow", "" + (position + 1));
	}
}
