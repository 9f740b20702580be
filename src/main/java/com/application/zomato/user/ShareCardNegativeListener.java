/*
 * Negative action of the share card: like the positive action, a click fades the card out through
 * animateOutShareCard and so removes the entry at the captured position.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ShareCardNegativeListener implements ClickListener {
    final int position;
    final ReviewListAdapter owner;

    ShareCardNegativeListener(ReviewListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.animateOutShareCard(position);
    }
}
