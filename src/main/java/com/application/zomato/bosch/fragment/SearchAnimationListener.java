/*
 * Listens to the filter page's animation. As it starts, a host view slides down by height48 over
 * 200 ms. When it ends, filterAnimating is cleared and filtersPage is hidden.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class SearchAnimationListener implements Animation.AnimationListener {

	final SearchResultsFragment fragment;
	SearchAnimationListener(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Which view moves depends on fromSearchResults: drawer_layout normally, search_fragment
		// when the fragment is hosted by the search results screen.
		if(!fragment.fromSearchResults) {
			fragment.activity.findViewById(R.id.drawer_layout).animate().translationYBy((int) fragment.getResources()
					      .getDimension(R.dimen.height48)).setDuration(200).setListener(new SearchSlideListener(this));
		} else {
			fragment.activity.findViewById(R.id.search_fragment).animate().translationYBy((int) fragment.getResources()
					      .getDimension(R.dimen.height48)).setDuration(200).setListener(new SearchSlideListener(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A detached fragment is left untouched, so filterAnimating keeps its value.
		if(!fragment.isAdded()) {
			return;
		}
		
		fragment.filterAnimating = false;
		fragment.filtersPage.setVisibility(View.GONE);
	}

}
