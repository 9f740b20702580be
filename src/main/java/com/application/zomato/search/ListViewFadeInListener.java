package com.application.zomato.search;

import android.animation.Animator;
import android.view.View;

/**
 * Reveals the my-location button after a fade-in; a cancelled fade-in removes it from layout.
 */
class ListViewFadeInListener implements Animator.AnimatorListener {

    final SearchResultsActivity activity;

    ListViewFadeInListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.myLocationFab != null) {
            activity.myLocationFab.setVisibility(View.VISIBLE);
            activity.myLocationFab.setAlpha(1f);
            // The button takes clicks again only after a completed fade-in.
            activity.myLocationFab.setClickable(true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (activity.myLocationFab != null) {
            activity.myLocationFab.setVisibility(View.GONE);
            activity.myLocationFab.setAlpha(0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
