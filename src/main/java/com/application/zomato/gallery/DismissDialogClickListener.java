/*
 * Dialog button handler that cancels the dialog it belongs to when pressed.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;

class DismissDialogClickListener implements
android.content.DialogInterface.OnClickListener
{
	final ZPhotoCommentsLikes likes;
	
	DismissDialogClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
