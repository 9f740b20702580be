/*
 * Sends a "view all" tap to the adapter's openExpertStory for the bound post, the same call a
 * comment tap makes.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class ViewAllClickListener implements ClickListener {

    final FeedAdapter adapter;
    final PostDetails tagView;

    ViewAllClickListener(FeedAdapter adapter, PostDetails tagView) {
        this.adapter = adapter;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        adapter.openExpertStory(tagView);
    }
}
