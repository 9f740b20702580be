/*
 * Handles both outcomes of a tag tap. An index event carries a user id, opens that user's profile
 * and tracks the visit. A value event carries a review id and opens the list of users tagged in
 * that review.
 */
package com.application.zomato.review.individual;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class TagClickListener implements IndexValueListener {

    final IndividualReview review;

    TagClickListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onIndexChanged(int userId) {
        Intent intent = new Intent(review, UserPage.class);
        intent.putExtra("Source", "Tagging");
        intent.putExtra("USERID", userId);
        review.startActivity(intent);
        review.trackEvent("visited_user_profile", "");
    }

    @Override
    public void onValueChanged(Object value) {
        Intent intent = new Intent(review, RecommendationsPage.class);
        intent.putExtra("type",
                "tagged_users");
        intent.putExtra("source", "review");
        // The value must be an Integer, or the cast throws.
        intent.putExtra("reviewId", ((Integer) value).intValue());
        review.startActivity(intent);
    }

}
