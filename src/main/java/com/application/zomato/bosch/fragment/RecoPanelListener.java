package com.application.zomato.bosch.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a slide of the collection/recommendation panel: touches are taken again, and after a
 * shrink the panel's container is hidden.
 */
class RecoPanelListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;
    final View container;

    RecoPanelListener(SearchResultsFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.recoAnimating = false;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
