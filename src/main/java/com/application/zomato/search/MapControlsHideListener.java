package com.application.zomato.search;

import android.animation.Animator;

import com.application.zomato.R;

/**
 * Finishes hiding the map controls: leaves them transparent and clears the visibility flag.
 */
class MapControlsHideListener implements Animator.AnimatorListener {

    final SearchResultsActivity activity;

    MapControlsHideListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a completed animation hides the controls; a cancelled one leaves alpha and flag as
        // they were.
        activity.findViewById(R.id.map_controls_container).setAlpha(0f);
        activity.mapControlsVisible = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
