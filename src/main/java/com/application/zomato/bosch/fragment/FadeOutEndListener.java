/*
 * Animation listener that acts only at the end, setting the given view to GONE; start and repeat
 * do nothing.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the fade of a cross-fade: the faded view is hidden.
 */
class FadeOutEndListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;
    final View view;

    FadeOutEndListener(SearchResultsFragment fragment, View view) {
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
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        view.setVisibility(View.GONE);
    }
}
