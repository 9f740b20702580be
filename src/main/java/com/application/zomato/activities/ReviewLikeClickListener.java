/*
 * Handles the like/unlike tap on a review row. With a network available and a non-null review, a
 * user whose stored uid is 0 is sent to ZomatoActivity for a result under request code 200.
 * Otherwise the review is flagged and a thanks update is sent through UploadManager2. The tap is
 * then tracked with its 1-based row number.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Helper class to handle onClick interactions on {@link Review reviews}.
 */
class ReviewLikeClickListener implements ClickListener {
    /**
     * The adapter gives access to the details activity, its prefs, and tracking.
     */
    final ExpertReviewAdapter adapter;
    final Review review;
    /**
     * Zero-based row index, tracked as position + 1.
     */
    final int position;

    ReviewLikeClickListener(ExpertReviewAdapter adapter, Review review, int position) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Keeps "like_review" for the login-redirect and already-flagged paths, since only a sent
        // update recomputes it.
        String reviewLikeAction = "like_review";
        // On click of the like/unlike button on review,
        // check if the user is logged in
        if (AppUtils
                .isNetworkAvailable(adapter.details.activity)) {
            // If user is not logged in, then ask user to log in
            if (review != null) {
                // A uid of 0, which is also the default when the key is missing, is treated as not
                // logged in.
                if (adapter.details.prefs
                        .getInt("uid", 0) == 0) {
                    Intent i = new Intent(
                            adapter.
                                    details,
                            ZomatoActivity.class);
                    i.putExtra("REQUEST_CODE", 200);
                    adapter.
                            details.
                            startActivityForResult(
                                    i,
                                    200);
                } else {
                    // Update the like status of the
                    // review
                    int id = review
                            .getIdValue();
                    // The flag stops repeat taps on this Review object from sending more updates
                    // once one has been sent.
                    if (!review
                            .isFlagged()) {
                        review.setFlagged(true);
                        // Action and tracking name are chosen from the like state before the
                        // update: 103 pairs with like_review, and 104 with unlike_review when the
                        // user already likes it.
                        int action_type = 103;
                        if (review
                                .isLikedByUser()) {
                            action_type = 104;
                        }
                        reviewLikeAction = "like_review";
                        if (review
                                .isLikedByUser()) {
                            reviewLikeAction = "unlike_review";
                        }
                        UploadManager2
                                .updateReviewThanks(
                                        id, action_type,
                                        "");
                    }
                }

                // Track this event
                adapter.details.trackButtonTap(
                        reviewLikeAction,
                        "", "" + (position + 1));
            }
        } else {
            // Without a network nothing is sent or tracked; only the error is shown.
            AppUtils.showNetworkError(false,
                    adapter.details.activity);
        }
    }


}
