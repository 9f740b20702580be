/*
 * Shares a post through the adapter's shareExpertStory, using the post's subzone name, the first
 * actor's user name and the post's share URL.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class TagLinkClickListener implements ClickListener {
    final FeedAdapter adapter;
    final NewsfeedEntry feedItem;
    final PostDetails tagView;
    TagLinkClickListener(FeedAdapter adapter, NewsfeedEntry feedItem, PostDetails tagView) {
        this.adapter = adapter;
        this.feedItem = feedItem;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        // The entry must have at least one actor, or get(0) throws.
        adapter.shareExpertStory(tagView.getSubzoneName(), feedItem.getActors().get(0).getUser().get_name(), tagView.getShareUrl());
    }
}
