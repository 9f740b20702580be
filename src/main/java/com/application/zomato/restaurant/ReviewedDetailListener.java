/*
 * Opens the individual review page when a selected activity item is a review and ignores every
 * other activity type.
 */
package com.application.zomato.restaurant;

import com.application.zomato.review.individual.IndividualReview;
import com.zomato.model.Activity2;

class ReviewedDetailListener implements ReviewListener {
    final RestaurantPageFragment fragment;

    ReviewedDetailListener(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReviewSelected(Activity2 item) {
        // The match ignores case, so "reviewed" and "REVIEWED" both open the page.
        if (item.getType().equalsIgnoreCase("reviewed")) {
            // The review is opened with false as its last argument, and the tap is recorded only
            // in this branch.
            fragment.startActivity(IndividualReview.createIntent(fragment.activity, item.getReviewId(), false));
            fragment.trackButtonTap("opened_review_detail_page", fragment.triggerIdentifier);
        }
    }
}
