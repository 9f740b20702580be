/*
 * Handles the retry button of the empty view shown when no profile was fetched: it removes the
 * header and asks the fragment, if one is set, to reload the feed.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RetryClickListener implements ClickListener {
    final UserPhotosTask owner;

    RetryClickListener(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    @Override
    public void onClick(View v) {
        owner.photoList.removeHeaderView(owner.headerView);
        if (owner.listener != null)
            owner.listener.loadDinelineFeed(owner.parentView);
    }
}
