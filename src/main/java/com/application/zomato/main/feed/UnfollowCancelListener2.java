/*
 * Cancel button of the unfollow dialog. It closes the dialog without touching the follow state and
 * tracks the cancel under the "facebook_friends" label.
 */
package com.application.zomato.main.feed;

import android.content.DialogInterface;

class UnfollowCancelListener2 implements DialogInterface.OnClickListener {

	final FollowClickListener listener;

	UnfollowCancelListener2(FollowClickListener followClickListener) {
		listener = followClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		listener.adapter.fragment.trackEventWithAction("unfollow_foodie_dialog_cancel", "facebook_friends", "");
	}

}
