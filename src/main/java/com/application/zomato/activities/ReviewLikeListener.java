/*
 * Handles a like tap on a review snippet. With a network and a review, a user with no stored uid
 * is sent to ZomatoActivity for result 200. A signed-in user sends one thanks update, guarded by
 * the review's flagged state. The tracked action name follows the liked state, and without a
 * network the snippet is reset to that state.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;

class ReviewLikeListener implements ClickListener {

    final Review review;
    final ReviewSnippetForList snippet;
    final ReviewsAdapter adapter;

    ReviewLikeListener(ReviewsAdapter adapter, Review review, ReviewSnippetForList snippet) {
        this.adapter = adapter;
        this.review = review;
        this.snippet = snippet;
    }

    @Override
    public void onClick(View view) {
        String action = "like_review";
        if (AppUtils.isNetworkAvailable(adapter.reviews.activity)) {

            if (review != null) {
                if (adapter.reviews.prefs.getInt("uid", 0) == 0) {
                    Intent intent = new Intent(adapter.reviews, ZomatoActivity.class);
                    intent.putExtra("REQUEST_CODE", 200);
                    adapter.reviews.startActivityForResult(intent, 200);
                } else {
                    int thanksID = review.getIdValue();

                    // flagged is set before the upload, so later taps on the same review send
                    // nothing while it stays set.
                    if (!review.isFlagged()) {
                        review.setFlagged(true);
                        // The upload type is 104 when the user already likes the review and 103
                        // otherwise.
                        int type = review.isLikedByUser() ? 104 : 103;
                        UploadManager2.updateReviewThanks(thanksID, type, "");
                    }
                }
                if (review.isLikedByUser()) {
                    action = "unlike_review";
                } else {
                    action = "like_review";
                }
            }

        } else {
            AppUtils.showNetworkError(false, adapter.reviews.activity);
            snippet.setLiked(review.isLikedByUser());
        }
        // The event is tracked on every tap. When the network check fails or the review is null,
        // it reports the default "like_review".
        adapter.reviews.trackEvent(action, "");
    }
}
