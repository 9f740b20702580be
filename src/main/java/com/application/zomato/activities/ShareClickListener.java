/*
 * Shares the review at the adapter position fixed when the listener was made, by passing that
 * position to the adapter's shareReview on click.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ShareClickListener implements ClickListener {
    final ReviewsAdapter host;
    final int position;

    ShareClickListener(ReviewsAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.shareReview(position);
    }
}
