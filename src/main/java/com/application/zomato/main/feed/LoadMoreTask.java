/*
 * Loads more local-feed entries in the background and merges them into the fragment's
 * localFeedItems and localFeedPage. The constructor params go both to the base task and to the
 * executor. feedType selects the merge: loadmore_older appends older entries, while loadmore_newer
 * replaces the list with the newest entries plus the user's pending uploads.
 * isLocalFeedLoadingMore stays true from onStart until onLoaded.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.CacheManager;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;
import com.application.zomato.data.NewsfeedEntry;

import java.util.ArrayList;
import java.util.Iterator;

class LoadMoreTask extends LoadMoreFeedTask {
    final FeedFragment fragment;

    LoadMoreTask(FeedFragment fragment, Context context, String[] params) {
        super(context, params);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    protected void onStart() {
        fragment.isLocalFeedLoadingMore = true;
    }

    protected void onLoaded(boolean success) {
        fragment.isLocalFeedLoadingMore = false;

        if (success) {
            // Older entries go after the current ones. Only more and minScore are copied from the
            // response, so maxScore and the rest of the page stay as they were.
            if (feedType.equals("loadmore_older")) {
                if (fragment.localFeedItems != null) {
                    fragment.localFeedItems.addAll(items);
                    fragment.localFeedPage.setMore(response.getMore());
                    fragment.localFeedPage.setMinScore(response.getMinScore());
                    fragment.notifyLocalFeedChanged();
                    // The ad response goes to the index 0 adapter only while the local feed is the
                    // page showing.
                    if ((fragment.showingLocalFeed) && (fragment.getFeedAdapter(0) != null))
                        fragment.getFeedAdapter(0).setAdResponse(response);
                }
            } else if (feedType.equals("loadmore_newer")) {
                if ((fragment.localFeedItems != null) && (fragment.localFeedPage != null)) {
                    // The list is cleared, then refilled, so a newer load replaces every entry
                    // instead of merging; a null page skips the whole branch.
                    fragment.localFeedItems.clear();

                    fragment.localFeedItems.addAll(0, items);
                    ArrayList<NewsfeedEntry> uploadEntries = new ArrayList<NewsfeedEntry>();
                    // Pending uploads for the stored uid (0 if none) are deserialized, and each is
                    // inserted at index 0, which reverses them. Uploads A, B, C become C, B, A,
                    // and all of them go in front of the feed entries.
                    ArrayList<UserActivity> uploads = UploadStore.getUploads(AppPreferences.getInt("uid", 0));
                    try {
                        Iterator<UserActivity> iterator = uploads.iterator();
                        while (iterator.hasNext()) {
                            UserActivity upload = iterator.next();
                            uploadEntries.add(0, (NewsfeedEntry) CacheManager.deserialize(upload.bundle, "user_activity"));
                        }
                        fragment.localFeedItems.addAll(0, uploadEntries);
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }
                    fragment.localFeedPage.setMaxScore(response.getMaxScore());
                    fragment.localFeedPage.setMore(response.getMore());
                    fragment.localFeedPage.setMinScore(response.getMinScore());
                    fragment.localFeedPage.setConnectedWithFacebook(response.isConnectedWithFacebook());
                    fragment.localFeedPage.setConnectedWithTwitter(response.isConnectedWithTwitter());
                    // Suggested friends and their count are copied only when the response carries
                    // a friends list.
                    if (response.getSuggestedFriends() != null) {
                        fragment.localFeedPage.setSuggestedFriendsCount(response.getSuggestedFriendsCount());
                        fragment.localFeedPage.setSuggestedFriends(response.getSuggestedFriends());
                    }
                    fragment.notifyLocalFeedChanged();
                    if ((fragment.showingLocalFeed) && (fragment.getFeedAdapter(0) != null))
                        fragment.getFeedAdapter(0).setAdResponse(response);
                }
            } else {
                if ((response != null) && (feedType.equals("loadmore_older"))) {
                    fragment.localFeedPage.setMore(response.getMore());
                    if ((response.getMore() == 1) && (response.getMinScore() != null) && ((response.getNewsfeedEntries() == null) || (response.getNewsfeedEntries().isEmpty()))) {
                            fragment.localFeedPage.setMinScore(response.getMinScore());
                            String[] args = new String[]{"&before=1&score=" + response.getMinScore(), "loadmore_older"};
                            fragment.loadMoreLocalFeed(args);
                    }
                }
            }
        } else {
            // On failure, the index 0 progress footer is removed and the lists stay unchanged.
            fragment.removeProgressFooter(0);
        }
    }
}
