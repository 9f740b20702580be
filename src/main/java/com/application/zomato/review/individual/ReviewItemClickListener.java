/*
 * Starts editing the review on the pager's current page; does nothing while the pager is unset.
 */
package com.application.zomato.review.individual;

import android.view.View;

class ReviewItemClickListener implements View.OnClickListener {

    final IndividualReview review;

    ReviewItemClickListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        if (review.viewPager != null)
            review.startEditReview(review.viewPager.getCurrentItem());
    }

}
