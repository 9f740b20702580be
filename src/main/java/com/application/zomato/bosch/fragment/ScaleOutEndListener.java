package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the scale-out of a cross-fade: the other view springs back in about its centre.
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
        fragment.animateScaleIn(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
