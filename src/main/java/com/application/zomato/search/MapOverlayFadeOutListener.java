package com.application.zomato.search;

import android.animation.Animator;

/**
 * Hides the map/list button once the fade-out ends; a cancelled fade-out leaves it fully visible.
 */
class MapOverlayFadeOutListener implements Animator.AnimatorListener {

    final SearchResultsActivity activity;

    MapOverlayFadeOutListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.mapListFab != null) {
            activity.mapListFab.setAlpha(0f);
            activity.mapListFab.setClickable(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (activity.mapListFab != null) {
            activity.mapListFab.setAlpha(1f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
