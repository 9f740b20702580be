/*
 * Handles a post's photo strip: a tap toggles the like on the photo at the tapped index and logs
 * it, and a long press opens the expert photo browser at that index.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Photo2;
import com.zomato.model2.PostDetails;

class PhotoItemActionListener implements PositionViewListener {

	final FeedAdapter2 owner;
	final PostDetails holder;
	final int position;
	final NewsfeedEntry restaurant;

	PhotoItemActionListener(FeedAdapter2 owner, PostDetails holder, int position, NewsfeedEntry restaurant) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
		this.restaurant = restaurant;
	}

	@Override
	public void onItemSelected(int index, View v) {
		// Stays "like_photo" for logged-out users, so the login redirect is still tracked under
		// that name.
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.activity)) {
			// Sends 204 when the photo is already liked and 203 otherwise, and the event name
			// follows the same check.
			int liked = holder.getPhotos().get(index).isLiked() ? 204
						: 203;
			event = holder.getPhotos().get(index).isLiked() ? "unlike_photo" : "like_photo";
			UploadManager2.likePhoto(holder.getPhotos().get(index).getId(), liked, null);
		} else {
			AppUtils.openLogin(false, owner.activity);
		}
		// Position is reported one-based: position 0 is tracked as "1".
		owner.trackEvent(event, "" + (position + 1));
	}

	@Override
	public void onItemLongPressed(int index, View v) {
		owner.openExpertPhotos(holder.getSubzoneId(), restaurant.getActors().get(0).getUser().getId(), holder.getPhotos(), holder.getNumPhotos(), index);
	}

}
