/*
 * Negative button of the unfollow dialog. It cancels the dialog and leaves the follow state as it
 * was.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;

class UnfollowCancelListener implements android.content.DialogInterface.OnClickListener
{
	final FollowClickListener parent;
	
	UnfollowCancelListener(FollowClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
