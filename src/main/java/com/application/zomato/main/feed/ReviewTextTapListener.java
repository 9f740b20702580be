package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

/**
 * A tap on an expert review's text opens that expert story.
 */
class ReviewTextTapListener implements ClickListener {

    final FeedAdapter adapter;
    final PostDetails expertSubzone;
    final NewsfeedEntry feedItem;

    ReviewTextTapListener(FeedAdapter adapter, PostDetails expertSubzone, NewsfeedEntry feedItem) {
        this.adapter = adapter;
        this.expertSubzone = expertSubzone;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View view) {
        adapter.openExpertStory(expertSubzone);
    }
}
