/*
 * A second click handler with an empty body; clicks on the view it is attached to do nothing.
 */
package com.application.zomato.gallery;

import android.view.View;

class EmptyClickListenerAlt implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;

	EmptyClickListenerAlt(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View v) {
		// does nothing
	}
}
