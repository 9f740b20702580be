/*
 * Share-button handler bound per feed row. It reads the restaurant from feedItem and passes it,
 * along with itemData and the row position, to the adapter's sharePhoto.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;

class FeedShareListener implements ClickListener {
    final FeedAdapter adapter;
    final Photo2 feedItem;
    final Photo2 itemData;
    final int position;
    FeedShareListener(FeedAdapter adapter, Photo2 feedItem, Photo2 itemData, int position){
        this.adapter = adapter;
        this.feedItem = feedItem;
        this.itemData = itemData;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        Restaurant2 res = null;
        // A missing restaurant stays null, which makes sharePhoto fall back to the generic share
        // message.
        if(feedItem.getRestaurant() != null){
            res = feedItem.getRestaurant();
        }
        adapter.sharePhoto(itemData, res, position);
    }
}
