/*
 * Click handler that toggles the current user's like on a review and sends it with the feed
 * entry's group id, or opens login when the user is logged out.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewLikeClickListener2 implements ClickListener {

	final FeedAdapter2 owner;
	final Review item;
	final NewsfeedEntry restaurant;
	final int position;

	ReviewLikeClickListener2(FeedAdapter2 owner, Review item, NewsfeedEntry restaurant, int position) {
		this.owner = owner;
		this.item = item;
		this.restaurant = restaurant;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String event = "like_review";
		if (AppUtils.isLoggedIn(owner.activity)) {
			// Sends 104 for a review the user already liked and 103 otherwise, and the event name
			// follows the same check.
			int liked = item.isLikedByUser() ? 104
					: 103;
			event = item.isLikedByUser() ? "unlike_review" : "like_review";
			item.setFlagged(true);
			UploadManager2.updateReviewThanks(item.getIdValue(),
					liked, restaurant.getGroupId());
		} else {
			AppUtils.openLogin(false, owner.activity);
			item.setLikedByUser(item.isLikedByUser());
		}
		// Logged in both branches with the one-based feed position.
		owner.trackEvent(event, "" + (position + 1));
	}

}
