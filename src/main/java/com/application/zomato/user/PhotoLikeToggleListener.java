/*
 * Click handler that toggles the like on one photo for a logged-in user, sending 204 if the photo
 * is already liked and 203 otherwise, and opens login for anyone else.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoLikeToggleListener implements ClickListener {

	final FeedAdapter2 owner;
	final Photo2 item;
	final int position;

	PhotoLikeToggleListener(FeedAdapter2 owner, Photo2 item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.activity)) {
			int liked = item.isLiked() ? 204
					: 203;
			event = item.isLiked() ? "unlike_photo" : "like_photo";
			UploadManager2.likePhoto(item.getId(), liked,
					"");
		} else {
			AppUtils.openLogin(false, owner.activity);
			item.setLiked(item.isLiked());
		}
		// Tracked in both branches with the one-based feed position, so position 2 becomes "3".
		owner.trackEvent(event, "" + (position + 1));
	}
}
