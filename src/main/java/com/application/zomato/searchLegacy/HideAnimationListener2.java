/*
 * Completes closing of the location search panel after its hide animation ends. It resets the
 * location search, hides the panel container and the clear button, and marks locationSearchOpen
 * false. Nothing happens at the start or on a repeat.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class HideAnimationListener2 implements Animation.AnimationListener {

    final SearchResults activity;

    HideAnimationListener2(SearchResults activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.resetLocationSearch();
        activity.findViewById(R.id.search_results_location_search_container).setVisibility(View.GONE);
        activity.locationClearButton.setVisibility(View.GONE);
        activity.locationSearchOpen = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
