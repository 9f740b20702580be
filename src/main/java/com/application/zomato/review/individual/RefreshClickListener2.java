/*
 * A tap asks the review screen to show its delete-review dialog.
 */
package com.application.zomato.review.individual;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final IndividualReview review;

    RefreshClickListener2(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(View v) {
        review.showDeleteReviewDialog();

    }
}
