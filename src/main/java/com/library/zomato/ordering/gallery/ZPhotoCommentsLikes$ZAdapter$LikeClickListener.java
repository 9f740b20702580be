/*
 * Row-level like tap. It passes the tapped view and the row position fixed at construction to the
 * outer likeReviewComment.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

/**
 * Click handler for a comment row's like action; the bounce plays before the like is sent.
 */
class ZPhotoCommentsLikes$ZAdapter$LikeClickListener implements android.view.View.OnClickListener {
	final ZPhotoCommentsLikes$ZAdapter adapter;
	final int position;

	ZPhotoCommentsLikes$ZAdapter$LikeClickListener(ZPhotoCommentsLikes$ZAdapter zadapter, int i) {super();this.adapter= zadapter;position = i;
	}

	@Override
	public void onClick(View v) {
		adapter.outer.animUtil.bounceAnimation(v);
		adapter.outer.likeReviewComment(v, position);
	}
}
