/*
 * Passes a click to the view's onSeeAllListener.onComplete without a null check, so that listener
 * must be set first.
 */
package com.application.zomato.restaurant;

import android.view.View;

class UserRecommendationDismissClickListener implements View.OnClickListener {
    final ZRestaurantUserRecommendationView owner;

    UserRecommendationDismissClickListener(ZRestaurantUserRecommendationView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onSeeAllListener.onComplete();
    }
}
