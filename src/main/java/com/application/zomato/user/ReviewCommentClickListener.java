/*
 * Opens the photo gallery at a photo taken from the feed entry, passing true, the value 200 and
 * the position, then logs "start_review_comment".
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;

class ReviewCommentClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final NewsfeedEntry restaurant;
	final int position;

	ReviewCommentClickListener(FeedAdapter2 owner, NewsfeedEntry restaurant, int position) {
		this.owner = owner;
		this.restaurant = restaurant;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Photo-action entries take the photo of their first object; any other action takes the
		// first subject's photo.
		if (restaurant.getAction().equals(AppUtils.PHOTO_ACTION))
			owner.openPhotoGallery((restaurant
					.getObjects().get(0).getPhoto().getId()),
					true, 200, position);
		else
			owner.openPhotoGallery((restaurant
					.getSubjects().get(0).getPhoto().getId()),
					true, 200, position);
		// The one-based position is logged, so position 0 becomes "1".
		owner.tracker.onEvent("start_review_comment", "", ""
				+ (position + 1));
	}
}
