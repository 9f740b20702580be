/*
 * Implements all three animation callbacks with empty bodies; the fragment it is built with is
 * only stored, so attaching it changes neither the animation nor the overlay.
 */
package com.application.zomato.searchLegacy;

import android.view.animation.Animation;

/**
 * Listens to the search overlay's slide-in; the overlay is already shown when it starts, so
 * nothing is left to do when it ends.
 */
class OverlayAnimationListener implements Animation.AnimationListener {
    final OverlaySearchFragment fragment;

    OverlayAnimationListener(OverlaySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
