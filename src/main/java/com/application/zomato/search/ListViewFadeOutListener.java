package com.application.zomato.search;

import android.animation.Animator;
import android.view.View;

/**
 * Removes the my-location button after a fade-out; a cancelled fade-out restores it.
 */
class ListViewFadeOutListener implements Animator.AnimatorListener {

    final SearchResultsActivity activity;

    ListViewFadeOutListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.myLocationFab != null) {
            activity.myLocationFab.setAlpha(0f);
            activity.myLocationFab.setVisibility(View.GONE);
            // Clicks are disabled as well as hiding, so the button cannot be tapped while gone.
            activity.myLocationFab.setClickable(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (activity.myLocationFab != null) {
            activity.myLocationFab.setAlpha(1f);
            activity.myLocationFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
