/*
 * Animation listener for switching back from likes to comments. The comments container appears
 * when the animation starts. At the end the likes container is hidden and the animating flag is
 * cleared.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.animation.Animation;

class ViewSwapReverseAnimationListener implements Animation.AnimationListener
{
	final ZPhotoCommentsLikes likes;
	
	ViewSwapReverseAnimationListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		likes.commentsContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		likes.likesContainer.setVisibility(View.GONE);
		likes.animating = false;
	}
}
