/*
 * On dialog confirmation, deletes the review on the pager's current page: shows the progress
 * overlay, hides the edit and delete icons, and hands the review id, restaurant id and photo count
 * to the upload manager.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Review;

class ConfirmDeleteReviewListener implements DialogInterface.OnClickListener {
    final IndividualReview review;

    ConfirmDeleteReviewListener(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // The pager's current item indexes review.reviews, so the list and the pages must stay
        // aligned.
        Review currentReview = review.reviews.get(review.viewPager.getCurrentItem());
        review.findViewById(R.id.review_progress_container)
                .setVisibility(View.VISIBLE);
        // actionBarView may be null, in which case only the progress overlay changes.
        if (review.actionBarView != null) {
            review.actionBarView.findViewById(R.id.edit_icon)
                    .setVisibility(View.GONE);
            review.actionBarView.findViewById(R.id.delete_icon)
                    .setVisibility(View.GONE);
        }
        UploadManager2.deleteReview(currentReview.getIdValue(), currentReview
                .getRestaurant().getId(), currentReview.getPhotos().size(), currentReview);
    }

}
