/*
 * Positive button of the unfollow dialog. It marks the row's user active and sends a follow
 * request based on that user's current followed state.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener implements
DialogInterface.OnClickListener
{
	final FollowClickListener parent;
	
	UnfollowConfirmListener(FollowClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.user.setActive(true);
		// A followed user sends 0 and an unfollowed one sends 1.
		UploadManager2.setUserFollow(parent.user.getId(), (parent.user.isFollowed() ? 0 : 1));
	}
}
