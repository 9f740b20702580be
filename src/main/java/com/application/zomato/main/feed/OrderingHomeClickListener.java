/*
 * On tap, when the adapter's activity class is exactly Home, asks it to update the feed review
 * with the entry's score as a string and the stored position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.main.Home;

class OrderingHomeClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final NewsfeedEntry entry;
    final int position;

    OrderingHomeClickListener(FeedAdapter adapter, NewsfeedEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    public void onClick(View view) {
        // The class name is compared, so a subclass of Home does not match.
        if (adapter.activity.getClass().getName().equals("com.application.zomato.main.Home"))
            ((Home) adapter.activity).updateFeedReview(Long.toString(entry.getScore()), position);
    }
}
