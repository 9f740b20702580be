/*
 * Animation listener that acts when the slide-out of the map's list ends, looking the list
 * container up in the fragment's root view.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

/**
 * Ends the slide-out of the map's restaurant list: the list is hidden and listSlidOut is reset, so
 * the list can slide out again after it is next shown.
 */
class SlideOutEndListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;

    SlideOutEndListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Looked up by id each time the slide-out ends, so rootView must be set when the animation
        // finishes.
        fragment.rootView.findViewById(R.id.map_rest_list_container).setVisibility(View.GONE);
        fragment.listSlidOut = false;
    }
}
