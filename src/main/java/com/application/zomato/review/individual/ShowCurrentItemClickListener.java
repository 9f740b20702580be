/*
 * Shares the review on the pager's current page. viewPager is not null-checked here, so it must be
 * set before any tap.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ShowCurrentItemClickListener implements ClickListener {
    final IndividualReview review;


    ShowCurrentItemClickListener(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(View v) {
        this.review.shareReview(this.review.viewPager.getCurrentItem());
    }

}
