/*
 * Forwards a click on the reviewer's follow button to IndividualReview.toggleFollow; the view
 * argument is never read, so a null view from ClickListener makes no difference.
 */
package com.application.zomato.review.individual;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * The follow button on the reviewer: follows or unfollows the reviewer.
 */
class RefreshClickListener implements ClickListener {
    final IndividualReview review;

    RefreshClickListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onClick(@Nullable View view) {
        review.toggleFollow();
    }
}
