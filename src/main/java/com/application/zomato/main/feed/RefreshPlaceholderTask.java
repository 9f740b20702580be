package com.application.zomato.main.feed;

import android.content.Context;

/**
 * Availability results are received, but no UI change follows from them.
 */
class RefreshPlaceholderTask extends FeedAvailabilityTask {
    final FeedFragment fragment;

    RefreshPlaceholderTask(FeedFragment fragment, Context paramContext) {
        super(paramContext);
        this.fragment = fragment;
    }

    protected void onFeedAvailabilityResult(boolean paramBoolean) {
        if (fragment.isAdded()) {
        }
    }

    protected void onFeedCheckStart() {
    }
}
