/*
 * Refreshes the user's own feed in the background and writes the result into the fragment's myFeed
 * fields and index 1 views. onLoadStart sets isRefreshing and starts the refresh indicator.
 * onFeedLoaded stops the pull-to-refresh spinner and updates views only while the task is live and
 * the fragment attached. Either way, it then clears isRefreshing.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;

import java.util.ArrayList;
import java.util.Iterator;

class RefreshActivityTask extends LoadAllFeedTask {
    final FeedFragment fragment;

    RefreshActivityTask(FeedFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void onFeedLoaded(boolean success) {
        fragment.getPullToRefreshLayout(1).setRefreshing(false);

        if ((isCancelled()) || (!fragment.isAdded())) {
        } else {
            fragment.setProgressVisibility(1, 0);
            // A successful result with no items leaves the current list and page untouched; only
            // the visibility calls run.
            if ((success) && (fragment.myFeedPage != null)) {
                fragment.setNoContentVisibility(1, 0);
                fragment.setRefreshVisibility(1, 1);
                if (feedItems.size() > 0) {
                    // When the response asks to remove old entries, a marker with timestamp -1 and
                    // the response's minScore is appended. parseLong throws if minScore is null or
                    // not numeric.
                    if (feedData.getRemoveOld() == 1) {
                        NewsfeedEntry marker = new NewsfeedEntry();
                        marker.setTimestamp(-1L);
                        marker.setScore(Long.parseLong(feedData.getMinScore()));
                        feedItems.add(marker);
                    }
                    fragment.myFeedPage = feedData;
                    fragment.populateFriendsHeader(fragment.myFeedPage);

                    fragment.myFeedItems.clear();
                    fragment.myFeedItems.addAll(0, feedItems);

                    ArrayList<NewsfeedEntry> uploadEntries = new ArrayList<NewsfeedEntry>();
                    // Pending uploads for the stored uid are deserialized in reverse order and
                    // placed ahead of the fresh items; a failure is printed and the uploads are
                    // skipped.
                    ArrayList<UserActivity> uploads = UploadStore.getUploads(fragment.prefs.getInt("uid", 0));
                    try {
                        Iterator<UserActivity> iterator = uploads.iterator();
                        while (iterator.hasNext()) {
                            UserActivity upload = iterator.next();
                            uploadEntries.add(0, (NewsfeedEntry) CacheManager.deserialize(upload.bundle, "user_activity"));
                        }
                        fragment.myFeedItems.addAll(0, uploadEntries);
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }
                    fragment.notifyMyFeedChanged();
                    fragment.getFeedAdapter(1).setAdResponse(feedData);
                }
            } else if (AppUtils.isNetworkAvailable(fragment.activity)) {
                fragment.myFeedItems.clear();
                fragment.refreshSuggestedUsers(true);
            } else if ((fragment.myFeedItems != null) && (fragment.myFeedItems.size() > 0)) {
                fragment.setRefreshVisibility(1, 1);
                fragment.setNoContentVisibility(1, 0);
            } else {
                fragment.setRefreshVisibility(1, 0);
                fragment.setNoContentVisibility(1, 1);
            }
        }

        fragment.isRefreshing = false;
    }

    protected void onLoadStart() {
        fragment.isRefreshing = true;
        fragment.setRefreshingAsync(1);
    }
}
