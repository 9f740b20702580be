/*
 * Click handler whose onClick body is empty, so clicks on the view it is set on have no effect.
 */
package com.application.zomato.gallery;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;

	EmptyClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View view) {
		// does nothing
	}
}
