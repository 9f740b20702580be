/*
 * Prepares the coach mark when its show animation starts and clears animatingOut when it ends.
 */
package com.application.zomato.main.adshome;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

	final AdsHomeFragment fragment;

	ShowAnimationListener(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing changes if the mark is already flagged visible or a hide animation is still
		// running.
		if(fragment.coachMarkVisible || fragment.animatingOut) {
			return;
		}

		// The content line is shown only in the category-only state and hidden only in the
		// back-to-top-only state; any other mix of flags leaves its visibility as it was.
		if (fragment.categoryActive && !fragment.backToTop && !fragment.moreBelow) {
			if (fragment.views.coachmarkContent.getVisibility() == View.GONE ||
					fragment.views.coachmarkContent.getVisibility() == View.INVISIBLE) {
				fragment.views.coachmarkContent.setVisibility(View.VISIBLE);
			}
		} else if (fragment.backToTop && !fragment.moreBelow && !fragment.categoryActive) {
			fragment.views.coachmarkContent.setVisibility(View.GONE);
		}

		fragment.setCoachMarkVisible(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.animatingOut = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
