/*
 * Removes the rating fragment from its activity once the overlay's fade-out animation ends.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the rating overlay has faded out, the fragment removes itself from its activity.
 */
class RatingExitAnimationListener extends AnimatorListenerAdapter {
    final RestaurantRatingFragment fragment;

    RatingExitAnimationListener(RestaurantRatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The fragment may already be detached when the animation ends; removing it then would
        // fail, so that case is skipped.
        if (fragment.isAdded() && fragment.getFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
