/*
 * Animation listener that acts only when the location page's slide-out ends, reaching into the
 * fragment's package-visible fields.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the first (location) view when its slide-out ends and clears sideAnimating, so another
 * side panel can move.
 */
class HideFirstViewAnimationListener implements Animation.AnimationListener {

	final SearchResultsFragment fragment;
	HideFirstViewAnimationListener(SearchResultsFragment searchResultsFragment) {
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
		fragment.filtersLocationPage.setVisibility(View.GONE);
		// Cleared at the end, not at the start, so the flag stays set for the whole slide.
		fragment.sideAnimating = false;
	}
}
