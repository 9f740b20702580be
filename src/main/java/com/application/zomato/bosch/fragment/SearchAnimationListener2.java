/*
 * Listener for the filter-page animation. On start it slides the drawer layout, or the search
 * fragment view when fromSearchResults is set, and hands itself to a SearchSlideListener. On end
 * it clears filterAnimating and makes selectedNames a copy of selectedLabels.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

import java.util.ArrayList;

/**
 * Shows the filter page and slides the layout up by height48 in 200 ms while the search animation
 * runs.
 */
class SearchAnimationListener2 implements Animation.AnimationListener {
    final SearchResultsFragment fragment;

    SearchAnimationListener2(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onAnimationStart(Animation animation) {
        this.fragment.filtersPage.setVisibility(View.VISIBLE);
        (!this.fragment.fromSearchResults ? this.fragment.activity.findViewById(R.id.drawer_layout) : this.fragment.activity.findViewById(R.id.search_fragment)).animate().translationYBy((float) (-((int) this.fragment.getResources().getDimension(R.dimen.height48)))).setDuration(200).setListener(new SearchSlideListener(this));
    }

    /**
     * The isAdded check keeps a late callback from changing a detached fragment. clone gives a
     * shallow copy, so later changes to selectedLabels do not show in selectedNames.
     */
    public void onAnimationEnd(Animation animation) {
        if (this.fragment.isAdded()) {
            this.fragment.filterAnimating = false;
            this.fragment.selectedNames.clear();
            this.fragment.selectedNames = (ArrayList) this.fragment.selectedLabels.clone();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
