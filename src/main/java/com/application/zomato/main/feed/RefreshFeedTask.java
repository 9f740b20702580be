/*
 * Refreshes the local feed in the background and merges new items into localFeedItems and
 * localFeedPage. onStart starts the index 0 refresh indicator when first is set, and otherwise
 * shows the progress view. onLoaded stops the spinner, creates an empty page if none exists and
 * passes any response to the index 0 adapter. It then updates views only while the task is live
 * and the fragment attached.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;

class RefreshFeedTask extends AllFeedTask {
    final FeedFragment fragment;

    RefreshFeedTask(FeedFragment fragment, Context context, boolean first) {
        super(context, first);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    protected void onLoaded(boolean success) {
        if (fragment.getPullToRefreshLayout(0) != null) {
            fragment.getPullToRefreshLayout(0).setRefreshing(false);
        }
        // This runs before the cancel check, so localFeedPage is non-null after every load.
        if (fragment.localFeedPage == null) {
            fragment.localFeedPage = new NewsfeedPage();
        }
        if (this.response != null) {
            // Ads from this response go to the adapter for tab 0.
            fragment.getFeedAdapter(0).setAdResponse(this.response);
        }
        if ((isCancelled()) || (!fragment.isAdded())){
            return;
        } else {
            fragment.setProgressVisibility(0, 0);
            if (success) {
                fragment.setRefreshVisibility(0, 1);
                fragment.setNoContentVisibility(0, 0);
                try {
                    // An empty new batch or a null feed buffer ends the update with the list
                    // untouched.
                    if ((this.items.size() <= 0) || (this.feed == null)) {
                        return;
                    }
                    // feed is a working copy: it takes the current items, drops any that reappear
                    // in the new batch, then gets the new batch in front. With current A, B, C and
                    // new B, D, the result is B, D, A, C.
                    this.feed.clear();
                    this.feed.addAll(fragment.localFeedItems);
                    this.feed.removeAll(this.items);

                    // The marker is appended to the new batch before that batch is prepended, so
                    // it sits between the new and old entries, as in B, D, marker, A, C.
                    if (this.response.getRemoveOld() == 1) {
                        NewsfeedEntry marker = new NewsfeedEntry();
                        marker.setTimestamp(-1L);
                        marker.setScore(Long.parseLong(this.response.getMinScore()));
                        this.items.add(marker);
                    }
                    fragment.localFeedPage.setMaxScore(this.response.getMaxScore());
                    this.feed.addAll(0, this.items);
                    if (this.response.getSuggestedFriends() != null) {
                        fragment.localFeedPage.setSuggestedFriends(this.response.getSuggestedFriends());
                    }
                    fragment.localFeedPage.setSuggestedFriendsCount(this.response.getSuggestedFriendsCount());
                    fragment.localFeedItems.clear();
                    fragment.localFeedItems.addAll(this.feed);
                    fragment.notifyLocalFeedChanged();
                    return;
                } catch (Exception e) {
                    // Any exception, such as a non-numeric minScore, is printed and ends the
                    // update.
                    e.printStackTrace();
                    return;
                }
            }
            // On failure, an existing non-empty list keeps the refresh view; otherwise the
            // no-content view is shown.
            if ((fragment.localFeedItems != null) && (fragment.localFeedItems.size() > 0)) {
                fragment.setRefreshVisibility(0, 1);
                fragment.setNoContentVisibility(0, 0);
                return;
            }
            fragment.setRefreshVisibility(0, 0);
            fragment.setNoContentVisibility(0, 1);
        }

        return;
    }

    protected void onStart() {
        if (first) {
            fragment.setRefreshingAsync(0);
        } else {
            fragment.setProgressVisibility(0, 1);
            fragment.setRefreshVisibility(0, 0);
            fragment.setNoContentVisibility(0, 0);
        }
    }
}
