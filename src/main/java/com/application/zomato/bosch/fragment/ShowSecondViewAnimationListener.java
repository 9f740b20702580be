package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the second view as its animation begins and clears sideAnimating when it ends, so another
 * view animation can start.
 */
class ShowSecondViewAnimationListener implements Animation.AnimationListener {

	final SearchResultsFragment fragment;
	ShowSecondViewAnimationListener(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.filtersCuisinePage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.sideAnimating = false;
	}

}
