/*
 * Click handler that scales the comments and likes root out toward a point just right of the tag
 * button and near the bottom of the screen.
 */
package com.application.zomato.gallery;

import android.view.View;

import com.application.zomato.R;

class ShowCommentsClickListener implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;

	ShowCommentsClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View view) {
		// On a screen 1080 wide, the point is 27 px right of tagButtonLocationX and 108 px above
		// the screen height.
		likes.scaleOut(likes.findViewById(R.id.gallery_comments_likes_root),
				likes.tagButtonLocationX + likes.screenWidth/40,
				likes.screenHeight - (likes.screenWidth/10));
	}
}
