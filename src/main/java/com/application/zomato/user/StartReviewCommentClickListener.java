/*
 * Calls the adapter's openIndividualReview for the stored position with true as the second
 * argument, where the detail listener passes false, and reports start_review_comment with a
 * 1-based position.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class StartReviewCommentClickListener implements ClickListener {
    final ReviewListAdapter adapter;
    final int position;

    StartReviewCommentClickListener(ReviewListAdapter reviewListAdapter, int position) {
        this.adapter = reviewListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openIndividualReview(this.position, true);
        this.adapter.fragment.onEvent("start_review_comment", "", "" + (this.position + 1));
    }
}
