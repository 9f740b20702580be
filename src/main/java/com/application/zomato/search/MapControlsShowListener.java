package com.application.zomato.search;

import android.animation.Animator;

import com.application.zomato.R;

/**
 * Finishes showing the map controls at 90 percent opacity.
 */
class MapControlsShowListener implements android.animation.Animator.AnimatorListener {

    final SearchResultsActivity activity;

    MapControlsShowListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.findViewById(R.id.map_controls_container).setAlpha(0.9f);
        // Clears mapControlsShown, not mapControlsVisible as the hide listener does.
        activity.mapControlsShown = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
