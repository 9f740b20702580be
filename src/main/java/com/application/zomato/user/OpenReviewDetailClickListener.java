/*
 * Calls the adapter's openIndividualReview for the stored position with false as the second
 * argument, then reports the event with a 1-based position, so index 0 is sent as "1".
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class OpenReviewDetailClickListener implements ClickListener {
    final ReviewListAdapter adapter;
    final int position;

    OpenReviewDetailClickListener(ReviewListAdapter reviewListAdapter, int position) {
        this.adapter = reviewListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openIndividualReview(this.position, false);
        this.adapter.fragment.onEvent("opened_review_detail_page", "", "" + (this.position + 1));
    }
}
