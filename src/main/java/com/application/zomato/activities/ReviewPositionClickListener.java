/*
 * Click handler that opens the restaurant of a row through its ExpertReviewAdapter.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Opens the restaurant of the review in the given row.
 */
class ReviewPositionClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final int position;

    ReviewPositionClickListener(ExpertReviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The review is looked up in adapter.reviews at tap time, not at construction, so the
        // position must still index that list.
        adapter.openRestaurant(adapter.reviews.get(position).getRestaurant().getId(), position);
    }
}
