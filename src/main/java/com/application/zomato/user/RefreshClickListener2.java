/*
 * Handles the refresh button of the generic no-content header set by updateView: it detaches the
 * header and asks the fragment to reload the feed into the parent view.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshClickListener2 implements ClickListener {
    final UserPhotosTask owner;

    RefreshClickListener2(UserPhotosTask task) {
        super();
        owner = task;
    }

    @Override
    public void onClick(View v) {
        owner.photoList.removeHeaderView(owner.headerView);
        owner.listener.loadDinelineFeed(owner.parentView);
    }
}
