/*
 * Click handler for a smart card's positive action. It asks the feed adapter to fade out and
 * remove the card at the position it captured when the card was bound.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class CardDismissListener implements ClickListener {
    final int position;
    final FeedAdapter adapter;
    CardDismissListener(FeedAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeCard(position);
    }
}
