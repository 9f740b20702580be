/*
 * When a user tag is tapped, passes the post and the feed entry's first actor's user to the
 * adapter's openAuthor.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.model2.PostDetails;

class UserTagClickListener implements View.OnClickListener {

    final FeedAdapter adapter;
    final PostDetails tagView;
    final NewsfeedEntry feedItem;

    UserTagClickListener(FeedAdapter adapter, PostDetails tagView, NewsfeedEntry feedItem) {
        this.adapter = adapter;
        this.tagView = tagView;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v) {
        // Needs at least one actor on the entry, or get(0) throws.
        adapter.openAuthor(tagView, feedItem.getActors().get(0).getUser());
    }
}
