/*
 * Animation listener that clears the fragment's animatingIn flag when the scale-out ends and
 * ignores start and repeat.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the scale-out of a cross-fade: animatingIn is cleared, so another cross-fade can start.
 */
class ScaleOutEndListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;
    final View view;

    ScaleOutEndListener(SearchResultsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Resetting at the end rather than at the start keeps the flag set for the whole
        // scale-out.
        fragment.animatingIn = false;
    }
}
