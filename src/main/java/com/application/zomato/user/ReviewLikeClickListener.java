/*
 * Handles the like control on a review. With no stored user id it starts the sign-in flow for a
 * result instead of sending anything. Otherwise it sets the review's flag and sends the like or
 * unlike request.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewLikeClickListener implements ClickListener {
    final ReviewsAdapter page;
    final Review review;

    ReviewLikeClickListener(ReviewsAdapter reviewsAdapter, Review review) {
        super();
        page = reviewsAdapter;
        this.review = review;
    }

    @Override
    public void onClick(View view) {
        if (review != null) {
			// A missing "uid" preference reads as 0, the same as a stored 0, and both lead to the
			// screen opened for result with code 200.
			if (page.reviewsPage.prefs.getInt("uid", 0) == 0) {
				Intent intent = new Intent(page.reviewsPage.getApplicationContext(),
						ZomatoActivity.class);
				intent.putExtra("REQUEST_CODE", 200);
				page.reviewsPage.startActivityForResult(intent, 200);
			} else {
				// While the flag is set, further clicks send no request.
				if (!review.isFlagged()) {
					review.setFlagged(true);
					int requestType;
					boolean likedByUser = review.isLikedByUser();
					// 104 is sent when the review is already liked and 103 when it is not, so each
					// tap asks for the opposite state.
					if (likedByUser)
						requestType = 104;
					else
						requestType = 103;
					UploadManager2.updateReviewThanks(review.getIdValue(), requestType, "");
				}
			}
        }
    }
}
