/*
 * Handles a like or unlike tap on a review in the review list. A signed-out user (uid 0 in the
 * adapter's preferences) is sent to the login activity with request code 200. Otherwise the review
 * is marked flagged, the thanks change is uploaded, and an analytics event is sent with the
 * review's 1-based position. Any exception is printed, not thrown.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class LikeReviewClickListener implements ClickListener {
    final ReviewListAdapter adapter;
    final Review review;

    LikeReviewClickListener(ReviewListAdapter reviewListAdapter, Review review) {
        this.adapter = reviewListAdapter;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.review != null) {
                int type;
                if (this.adapter.prefs.getInt("uid", 0) == 0) {
                    Intent intent = new Intent(this.adapter.activity.getApplicationContext(), ZomatoActivity.class);
                    intent.putExtra("REQUEST_CODE", 200);
                    this.adapter.activity.startActivityForResult(intent, 200);
                } else if (!this.review.isFlagged()) {
                    this.review.setFlagged(true);
                    int revId = this.review.getIdValue();
                    if (this.review.isLikedByUser()) {
                        // 104 is sent when the user already likes the review, and 103 otherwise;
                        // the event name follows the same choice.
                        type = 104;
                    } else {
                        type = 103;
                    }
                    String likeValue;
                    if (this.review.isLikedByUser()) {
                        likeValue = "unlike_review";
                    } else {
                        likeValue = "like_review";
                    }
                    UploadManager2.updateReviewThanks(revId, type, "");
                    this.adapter.fragment.onEvent(likeValue, "", "" + (this.adapter.getPosition(this.review) + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
