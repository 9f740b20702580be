/*
 * Opens the profile of a comment's author when the author image is tapped. Logged-in users go to
 * UserPage with the author id in the USERID extra, but only when that id is above 0. Logged-out
 * users get the login screen. The visited_user_profile event is tracked on every tap, whichever
 * branch ran.
 */
package com.application.zomato.review.individual;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class UserImageClickListener implements ClickListener {
		final CommentsAdapter adapter;
		final Comment2 comment;
		
		UserImageClickListener(CommentsAdapter adapter, Comment2 comment) {
			this.adapter = adapter;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			if (AppUtils.isLoggedIn(adapter.individualReview)) {
				if (comment.getUser().getId() > 0) {
					Intent intent = new Intent(adapter.individualReview, UserPage.class);
					intent.putExtra("USERID", comment.getUser().getId());
					adapter.individualReview.startActivity(intent);
				}
			} else {
				AppUtils.openLogin(false, adapter.individualReview);
			}
			adapter.individualReview.trackEvent("visited_user_profile", "");
		}
		
	}
