/*
 * Reveals the rating input panel once the overlay's fade-in animation ends.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the rating overlay has faded in, the panel is shown for input.
 */
class RatingEntryAnimationListener extends AnimatorListenerAdapter {
    final RestaurantRatingFragment fragment;

    RatingEntryAnimationListener(RestaurantRatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The panel stays hidden until the overlay is fully shown, so it never appears over a
        // half-faded background.
        fragment.views.ratingBarContainer.setVisibility(View.VISIBLE);
    }
}
