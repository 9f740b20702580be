/*
 * Routes a tap on a post's comment control to the adapter's openExpertStory, passing the post
 * bound when the listener was created.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class CommentClickListener implements ClickListener {

    final FeedAdapter adapter;
    final PostDetails tagView;

    CommentClickListener(FeedAdapter adapter, PostDetails tagView) {
        this.adapter = adapter;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        adapter.openExpertStory(tagView);
    }
}
