/*
 * Opens the individual review screen with comments shown, for the unfiltered adapter position
 * captured when the row was bound, via openIndividualReview(position, true).
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class LikeCommentClickListener implements ClickListener {

    final int position;
    final ReviewListAdapter owner;

    LikeCommentClickListener(ReviewListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openIndividualReview(position, true);
    }
}
