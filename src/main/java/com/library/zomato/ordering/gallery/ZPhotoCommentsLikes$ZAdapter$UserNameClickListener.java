/*
 * Tap on a commenter's name. The user id is read from the comment at click time and passed as a
 * string, with type "u", to ZUtil.navigateToConsumerApp.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Comment2;

/**
 * Opens the commenter's profile.
 */
class ZPhotoCommentsLikes$ZAdapter$UserNameClickListener implements android.view.View.OnClickListener {
	final ZPhotoCommentsLikes$ZAdapter adapter;
	final Comment2 comment;

	ZPhotoCommentsLikes$ZAdapter$UserNameClickListener(ZPhotoCommentsLikes$ZAdapter zadapter, Comment2 comment2) {super();this.adapter = zadapter;this.comment=comment2;
	}

	@Override
	public void onClick( View view) {
		int i = comment.getUser().getId();
		// Ids of 0 or less are ignored.
		if (i > 0) {
			// Example: id 57 is sent as "57".
			ZUtil.navigateToConsumerApp(adapter.outer, "u", "" + i);
		}
	}
}
