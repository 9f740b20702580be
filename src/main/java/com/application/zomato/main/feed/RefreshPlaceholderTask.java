/*
 * Subclass of the feed availability task whose start and result callbacks take no action; the
 * constructor does not start it.
 */
package com.application.zomato.main.feed;

import android.content.Context;

class RefreshPlaceholderTask extends FeedAvailabilityTask {
    final FeedFragment fragment;

    RefreshPlaceholderTask(FeedFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    protected void onFeedAvailabilityResult(boolean available) {
        if (fragment.isAdded()) {
        }
    }

    protected void onFeedCheckStart() {
    }
}
