/*
 * Confirm button of the unfollow dialog. It sets the user's follow status to false and sends
 * setUserFollow with 0 or 1 taken from getFollowedByBrowser. It then tracks the confirm event,
 * always labelled "facebook_friends", unlike FollowClickListener, which picks its label from the
 * feed.
 */
package com.application.zomato.main.feed;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener2 implements DialogInterface.OnClickListener {

	final FollowClickListener listener;

	UnfollowConfirmListener2(FollowClickListener followClickListener) {
		listener = followClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// setFollowStatus leaves getFollowedByBrowser true, so the next line sends flag 0.
		listener.user.setFollowStatus(false);
		UploadManager2.setUserFollow(listener.user.getId(), (listener.user.getFollowedByBrowser() ? 0 : 1));
		listener.adapter.fragment.trackEventWithAction("unfollow_foodie_dialog_confirm", "facebook_friends", "");
	}
}
