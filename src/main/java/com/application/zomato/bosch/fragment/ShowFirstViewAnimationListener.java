package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the first view as its animation begins and clears sideAnimating when it ends, so another
 * view animation can start.
 */
class ShowFirstViewAnimationListener implements Animation.AnimationListener {

	final SearchResultsFragment fragment;
	ShowFirstViewAnimationListener(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.filtersLocationPage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.sideAnimating = false;
	}

}
