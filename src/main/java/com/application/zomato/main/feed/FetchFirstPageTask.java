/*
 * Fetches the first page of the local feed in the background and writes it into the fragment's
 * localFeed fields and index 0 views. onStart shows progress. onFeedReady stores the result and
 * passes any non-null page to the index 0 adapter as its ad response. It then updates views only
 * while the task is live and the fragment attached.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

class FetchFirstPageTask extends CityFeedTask {
    final FeedFragment fragment;

    FetchFirstPageTask(FeedFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    protected void onFeedReady(boolean success, ArrayList<NewsfeedEntry> items, NewsfeedPage page) {
        fragment.localFeedPage = page;
        fragment.localFeedItems = items;
        if (fragment.localFeedPage != null)
            fragment.getFeedAdapter(0).setAdResponse(fragment.localFeedPage);
        if ((isCancelled()) ||(!fragment.isAdded()))  {
            return;
        } else {
            fragment.setProgressVisibility(0, 0);
            if (success) {
                fragment.setRefreshVisibility(0, 1);
                // succeeded comes from the base task and is checked apart from success. A failure
                // while fetching suggested users is printed and sent to Crashlytics without
                // stopping the feed update.
                if (succeeded) {
                   try {
                       fragment.fetchSuggestedUsers(true);
                   }catch (Throwable ae) {
                       ae.printStackTrace();
                       Crashlytics.logException(ae);
                   }
                }
                fragment.notifyLocalFeedChanged();
                return;
            }
            // On failure, the no-content view shows only when the item list exists and is empty; a
            // null list leaves the view as it was.
            if ((fragment.localFeedItems != null) && (fragment.localFeedItems.size() == 0)) {
                fragment.setNoContentVisibility(0, 1);
            }
        }
    }

    protected void onStart() {
        fragment.setProgressVisibility(0, 1);
        fragment.setNoContentVisibility(0, 0);
    }
}
