/*
 * Handles the two user links in a review snippet. An index change opens UserPage for the given
 * user id and logs a profile visit. A value change opens RecommendationsPage listing the users
 * tagged in that review.
 */
package com.application.zomato.activities;

import android.content.Intent;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class UserClickListener3 implements IndexValueListener {
    final ReviewsAdapter host;

    UserClickListener3(ReviewsAdapter host) {
        this.host = host;
    }

    @Override
    public void onIndexChanged(int userId) {
        Intent i = new Intent(host.reviews, UserPage.class);
        i.putExtra("Source", "Tagging");
        i.putExtra("USERID", userId);
        host.reviews.startActivity(i);
        host.reviews.trackEvent("visited_user_profile", "");
    }

    @Override
    public void onValueChanged(Object val) {
        // val must be an Integer: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int reviewId = (Integer) val;
        Intent i = new Intent(host.reviews, RecommendationsPage.class);
        i.putExtra("type", "tagged_users");
        i.putExtra("source", "review");
        i.putExtra("reviewId", reviewId);
        host.reviews.startActivity(i);
    }
}
