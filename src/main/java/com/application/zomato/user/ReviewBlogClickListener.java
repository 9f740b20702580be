/*
 * Opens the review's external URL through IntentLauncher with the adapter's activity; getView
 * binds one of these per review row, so each blog-post click goes to its own link.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ReviewBlogClickListener implements ClickListener {

    final Review item;
    final ReviewListAdapter owner;

    ReviewBlogClickListener(ReviewListAdapter owner, Review item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        IntentLauncher.openUrl(item.getExternalUrl(), this.owner.activity);
    }
}
