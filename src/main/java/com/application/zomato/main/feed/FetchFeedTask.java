/*
 * Loads the user's own feed in the background and writes it into the fragment's myFeed fields.
 * onLoadStart sets hasLoaded and updates the views at index 1. onFeedLoaded stores the page and
 * items, updates those views only while the task is live and the fragment attached, and then
 * clears hasLoaded.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

class FetchFeedTask extends LoadFeedWithActivitiesTask {
    final FeedFragment fragment;

    FetchFeedTask(FeedFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void onFeedLoaded(boolean success, ArrayList<NewsfeedEntry> items, NewsfeedPage page) {
        // The results are stored before the cancel and attach check, so they are kept even when
        // the views are not updated.
        fragment.myFeedPage = page;
        fragment.myFeedItems = items;
        if ((isCancelled()) || (!fragment.isAdded())) {
        } else {
            fragment.setProgressVisibility(1, 0);
            if (success) {
                fragment.setRefreshVisibility(1, 1);
                // A result served from cache triggers a fresh fetch through refreshMyFeed; a
                // rejected executor submission is only printed.
                if (fromCache)
                    try {
                        fragment.refreshMyFeed();
                    } catch (RejectedExecutionException e) {
                        e.printStackTrace();
                    }
                fragment.notifyMyFeedChanged();
            } else if ((fragment.myFeedItems != null) && (fragment.myFeedItems.size() == 0)) {
                // A failed load that left a non-null, empty list falls back to suggested users.
                fragment.refreshSuggestedUsers(false);
            }
        }
        fragment.hasLoaded = false;
    }

    protected void onLoadStart() {
        fragment.hasLoaded = true;
        fragment.setProgressVisibility(1, 1);
        fragment.setNoContentVisibility(1, 0);
    }
}
