/*
 * Callback that, when its action fires, sets the activity's loadingMore flag and then finishes the
 * activity.
 */
package com.application.zomato.gallery;

import com.zomato.listeners.SimpleCallback;

class FinishOnCompleteCallback implements SimpleCallback
{
	final ZPhotoCommentsLikes likes;

	FinishOnCompleteCallback(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onAction() {
		likes.loadingMore = true;
		likes.finish();
	}
}
