/*
 * A tap on a single photo opens the gallery at that photo and records an "opened_photo" event; a
 * long press toggles its like for logged-in users.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ViewActionListener;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class PhotoItemListener implements ViewActionListener {

	final FeedAdapter2 owner;
	final Photo2 item;
	final int position;

	PhotoItemListener(FeedAdapter2 owner, Photo2 item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onViewSelected(View v) {
		owner.openPhotoGallery(item.getId(), false, 0, position);
		owner.tracker.onEvent("opened_photo", "" , "" + (position + 1));
	}

	@Override
	public void onViewLongPressed(View v) {
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.context)) {
			// Photos marked as reviewed are skipped, so no request is sent and the event stays
			// "like_photo".
			if (!item.isReviewed()) {
				String photoId = item.getId();
				int liked = item.isLiked() ? 204
						: 203;
				event = item.isLiked() ? "unlike_photo" : "like_photo";
				UploadManager2.likePhoto(photoId, liked, null);
			}
		} else {
			AppUtils.openLogin(false, owner.activity);
			// Logged-out users get the heart icon redrawn from the photo's current liked state;
			// the pressed view must be an IconFont or the cast fails.
			UiUtils.setHeartIcon(item.isLiked(), owner.getContext(), (IconFont)v, false);
		}
		owner.trackEvent(event, "" + (position + 1));
	}

}
