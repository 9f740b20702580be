/*
 * Listener for the list's slide-in outside "main" mode. It holds the activity's mapSwitchLocked
 * flag while the slide runs. On end, it releases the flag, marks the list visible and has the
 * activity hide the map fragment.
 */
package com.application.zomato.search;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;

    SlideInAnimationListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        fragment.activity.mapSwitchLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        fragment.activity.mapSwitchLocked = false;
        fragment.listVisible = true;
        fragment.activity.hideMapFragment();
    }
}
