/*
 * Animation listener for switching from comments to likes. The likes container appears when the
 * animation starts. At the end the comments container is hidden and the animating flag is cleared.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.animation.Animation;

class ViewSwapAnimationListener implements Animation.AnimationListener
{
	final ZPhotoCommentsLikes likes;
	
	ViewSwapAnimationListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		likes.likesContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		likes.commentsContainer.setVisibility(View.GONE);
		likes.animating = false;
	}
}
