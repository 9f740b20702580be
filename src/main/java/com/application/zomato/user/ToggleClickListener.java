/*
 * Click handler that toggles the like on an expert story post for a logged-in user and opens login
 * for anyone else.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class ToggleClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final PostDetails holder;

	ToggleClickListener(FeedAdapter2 owner, PostDetails holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isLoggedIn(owner.activity)) {
			// Sends 151 when the post is already liked and 150 otherwise, keyed by the post's
			// unique id.
			int likeType = holder.isLiked() ? 151
					: 150;
			UploadManager2.expertStoryLike(holder.getUniqueId(), likeType);
		} else {
			AppUtils.openLogin(false, owner.activity);
			holder.setLiked(holder.isLiked());
		}
	}
}
