/*
 * Animation listener that acts only when the cuisine page's slide-out ends, reaching into the
 * fragment's package-visible fields.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the second (cuisine) view when its slide-out ends and clears sideAnimating, so another
 * side panel can move.
 */
class HideSecondViewAnimationListener implements Animation.AnimationListener {

	final SearchResultsFragment fragment;
	HideSecondViewAnimationListener(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.filtersCuisinePage.setVisibility(View.GONE);
		// Reset at the end rather than at the start, so the flag covers the whole slide-out.
		fragment.sideAnimating = false;
	}
}
