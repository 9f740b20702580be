/*
 * Handles a tap on a comment's like control: a logged-in user's like goes to the review screen
 * with the row position, and anyone else is sent to the login screen instead.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class CommentLikeClickListener implements ClickListener {
	final CommentsAdapter adapter;
	final int position;
	
	CommentLikeClickListener (CommentsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (AppUtils.isLoggedIn(adapter.individualReview)) {
			adapter.individualReview.onCommentLikeClicked(v, position);
		} else {
			AppUtils.openLogin(false, adapter.individualReview);
		}
	}
	
}
