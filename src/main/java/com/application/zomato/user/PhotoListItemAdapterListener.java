/*
 * Handles a review's photo strip: tapping index i toggles the like on the review's i-th photo, and
 * long-pressing opens the given photo list at i.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Review;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;

import java.util.ArrayList;

class PhotoListItemAdapterListener implements PositionViewListener {

	final FeedAdapter2 owner;
	final Review item;
	final int position;
	final ArrayList photos;

	PhotoListItemAdapterListener(FeedAdapter2 owner, Review item, int position, ArrayList photos) {
		this.owner = owner;
		this.item = item;
		this.position = position;
		this.photos = photos;
	}

	@Override
	public void onItemSelected(int index, View v) {
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.activity)) {
			// Sends 204 for a photo that is already liked and 203 otherwise; the index must lie
			// within the review's photo list.
			int liked = item.getPhotos().get(index).isLiked() ? 204
					: 203;
			event = item.getPhotos().get(index).isLiked() ? "unlike_photo" : "like_photo";
			UploadManager2.likePhoto(item.getPhotos().get(index).getId(), liked,
					null);
		} else {
			AppUtils.openLogin(false, owner.activity);
		}
		// Tracked even when logged out, with the position shifted to one-based.
		owner.trackEvent(event, "" + (position + 1));
	}

	@Override
	public void onItemLongPressed(int index, View v) {
		owner.openPhotoList(photos, index);
	}

}
