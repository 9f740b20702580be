/*
 * Opens UserPage for the author of a tapped review, passing that user's id under "USERID" with
 * source "Restaurant Review", then tracks the visit.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewUserProfileListener implements ClickListener {

    final Review review;
    final ReviewsAdapter adapter;

    ReviewUserProfileListener(ReviewsAdapter adapterIn, Review reviewIn) {
        adapter = adapterIn;
        review = reviewIn;
    }

    @Override
    public void onClick(View view) {
        // review.getUser() is read without a check, so every review given to this listener needs a
        // user.
        Intent startOtherPostProfileActivity = new Intent(adapter.reviews, UserPage.class);
        startOtherPostProfileActivity.putExtra("Source", "Restaurant Review");
        startOtherPostProfileActivity.putExtra("USERID", review.getUser()
                .getId());
        adapter.reviews.startActivity(startOtherPostProfileActivity);
        adapter.reviews.trackEvent("visited_user_profile", "");
    }
}
