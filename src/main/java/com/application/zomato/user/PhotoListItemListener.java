/*
 * Handles a feed entry's photo strip, reading the photo for strip index i from the entry's object
 * at i + 1. A tap toggles that photo's like for logged-in users, and a long press opens the photo
 * list at the same shifted index.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoListItemListener implements PositionViewListener {

	final FeedAdapter2 owner;
	final NewsfeedEntry restaurant;
	final int position;
	final ArrayList photos;

	PhotoListItemListener(FeedAdapter2 owner, NewsfeedEntry restaurant, int position, ArrayList photos) {
		this.owner = owner;
		this.restaurant = restaurant;
		this.position = position;
		this.photos = photos;
	}

	@Override
	public void onItemSelected(int index, View v) {
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.context)) {
			// For example, tapping strip index 0 reads object 1; reviewed photos are skipped and
			// no like is sent.
			if (!(restaurant.getObjects().get(index + 1).getPhoto()
					.isReviewed())) {
				String photoId = (restaurant.getObjects().get(index + 1)
						.getPhoto().getId());
				// Sends 204 when the photo is already liked and 203 otherwise.
				int liked = (restaurant.getObjects().get(index + 1).getPhoto()
						.isLiked()) ? 204
						: 203;
				event = (restaurant.getObjects().get(index + 1).getPhoto()
						.isLiked()) ? "unlike_photo" : "like_photo";
				UploadManager2.likePhoto(photoId, liked, null);
			}
		} else {
			AppUtils.openLogin(false, owner.activity);
			UiUtils.setHeartIcon(restaurant.getObjects().get(index + 1).getPhoto()
					.isLiked(), owner.getContext(), (IconFont) v, false);
		}
		owner.trackEvent(event, "" + (position + 1));
	}

	@Override
	public void onItemLongPressed(int index, View v) {
		// Uses the same offset as the tap path: long-pressing strip index 2 opens the list at 3.
		owner.openPhotoList(photos, (index + 1));
	}

}
