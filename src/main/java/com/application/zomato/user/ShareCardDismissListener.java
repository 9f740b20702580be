/*
 * Positive action of the share card: a click starts the card's fade-out through
 * animateOutShareCard, after which the entry at the captured position is removed from the list.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ShareCardDismissListener implements ClickListener {
    final int position;
    final ReviewListAdapter owner;

    ShareCardDismissListener(ReviewListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.animateOutShareCard(position);
    }
}
