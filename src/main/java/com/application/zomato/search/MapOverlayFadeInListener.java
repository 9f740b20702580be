package com.application.zomato.search;

import android.animation.Animator;

/**
 * Shows the map/list button once the fade-in ends; a cancelled fade-in leaves it invisible.
 */
class MapOverlayFadeInListener implements Animator.AnimatorListener {

    final SearchResultsActivity activity;

    MapOverlayFadeInListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.mapListFab != null) {
            activity.mapListFab.setAlpha(1f);
            // The button stays unclickable until the fade-in completes.
            activity.mapListFab.setClickable(true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (activity.mapListFab != null) {
            activity.mapListFab.setAlpha(0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
