package com.application.zomato.main.feed;

import android.content.Context;

/**
 * Availability results are received, but no UI change follows from them.
 */
class RefreshPlaceholderTask extends FeedAvailabilityTask {
    final FeedFragment fragment;

    RefreshPlaceholderTask(FeedFragment this$0, Context paramContext) {
        super(paramContext);
        fragment = this$0;
    }

    protected void onFeedAvailabilityResult(boolean paramBoolean) {
        if (fragment.isAdded()) {
        }
    }

    protected void onFeedCheckStart() {
    }
}
