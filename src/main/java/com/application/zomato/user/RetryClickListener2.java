/*
 * Retry click handler for the empty-state header of a user reviews task: it removes that header,
 * then asks the page fragment to reload the feed that matches the task's review type.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class RetryClickListener2 implements ClickListener {
    final UserReviewsTask task;

    RetryClickListener2(UserReviewsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {

        task.listView.removeHeaderView(task.headerView);
        // With no callback, or a type matching neither constant, the header is still removed but
        // nothing reloads.
        if (task.callback != null)
            if (task.reviewType.equalsIgnoreCase(AppUtils.REVIEW_TYPE))
                task.callback.loadReviewsFeed(task.parentView);
            else if (task.reviewType.equalsIgnoreCase(AppUtils.BLOG_TYPE))
                task.callback.loadPhotosFeed(task.parentView);
    }
}
