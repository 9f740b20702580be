/*
 * Click handler for one recommendation entry. It passes the Activity2 captured at creation to the
 * view's item listener. onItemListener must be set first, because it is called without a null
 * check.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.model.Activity2;

class UserRecommendationClickListener implements View.OnClickListener {
    final ZRestaurantUserRecommendationView owner;
    final Activity2 recommendation;

    UserRecommendationClickListener(ZRestaurantUserRecommendationView owner, Activity2 recommendation) {
        this.owner = owner;
        this.recommendation = recommendation;
    }

    @Override
    public void onClick(View v) {
        this.owner.onItemListener.onReviewSelected(this.recommendation);
    }
}
