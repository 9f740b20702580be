/*
 * A tap opens the photo list from its start; a long press toggles the stored photo's like for
 * logged-in users, or opens login and redraws its heart icon otherwise.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ViewActionListener;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoListClickListener implements ViewActionListener {

	final FeedAdapter2 owner;
	final Photo2 item;
	final int position;
	final ArrayList photos;

	PhotoListClickListener(FeedAdapter2 owner, ArrayList photos, Photo2 item, int position) {
		this.owner = owner;
		this.photos = photos;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onViewSelected(View v) {
		// Index 0 starts the list at its first photo, whichever photo was tapped.
		owner.openPhotoList(photos, 0);
	}

	@Override
	public void onViewLongPressed(View v) {
		String event = "like_photo";
		if (AppUtils.isLoggedIn(owner.context)) {
			// Reviewed photos send no like request but the event is still logged as "like_photo".
			if (!item.isReviewed()) {
				String photoId = item.getId();
				int liked = item.isLiked() ? 204
						: 203;
				event = item.isLiked() ? "unlike_photo" : "like_photo";
				UploadManager2.likePhoto(photoId, liked, null);
			}
		} else {
			AppUtils.openLogin(false, owner.activity);
			// The pressed view is cast to IconFont, so this listener only works on such a view.
			UiUtils.setHeartIcon(item.isLiked(), owner.getContext(), (IconFont)v, false);
		}
		owner.trackEvent(event, "" + (position + 1));
	}

}
