/*
 * Loads a page of the user's personal feed and merges it into FeedFragment's myFeedItems and
 * myFeedPage. The constructor starts the task on the thread pool. onLoadStart raises
 * isMyFeedLoadingMore. onFeedLoaded lowers it, then appends an older page or replaces the list
 * with a newer page topped by pending uploads. A result with no entries may chain another older
 * request, refresh suggested users and drop the progress footer.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;

import java.util.ArrayList;

class FeedLoadTask extends LoadFeedTask {

	final FeedFragment fragment;

	FeedLoadTask(FeedFragment fragment2, Context context, String[] params) {
		super(context, params);
		fragment = fragment2;
		// Started once the fragment is set, since onPreExecute already reads it.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected void onLoadStart() {
		// Set on the UI thread before the background work; it is reset in onFeedLoaded only if the
		// fragment is still added.
		fragment.isMyFeedLoadingMore = true;
	}

	@Override
	protected void onFeedLoaded(boolean hasFeed) {
		// A detached fragment gets no update at all, including the flag reset.
		if (fragment.isAdded()) {
			fragment.isMyFeedLoadingMore = false;
			if (hasFeed) {
				// Older pages go to the end, and the page takes the server's more flag and min
				// score so the next older request starts below the new minimum.
				if (feedType.equals("loadmore_older")) {
					if (fragment.myFeedItems != null) {
						fragment.myFeedItems.addAll(feedItems);
						fragment.myFeedPage.setMore(feedData.getMore());
						fragment.myFeedPage.setMinScore(feedData.getMinScore());
						fragment.notifyMyFeedChanged();
						// Ads are refreshed only while the personal feed is showing, through
						// adapter 1, the same index used with removeProgressFooter below.
						if (fragment.showingMyFeed && fragment.getFeedAdapter(1) != null) {
							fragment.getFeedAdapter(1).setAdResponse(feedData);
						}
					}
				} else if (feedType.equals("loadmore_newer")) {
					if (fragment.myFeedPage != null) {
						// A newer page replaces the whole list rather than being merged with it.
						fragment.myFeedItems.clear();
						fragment.myFeedItems.addAll(0, feedItems);
						// Pending uploads of the user are shown on top of the fresh feed
						ArrayList<NewsfeedEntry> newUploadActivities = new ArrayList<NewsfeedEntry>();
						// uid falls back to 0 when none is stored. Each upload is inserted at
						// index 0, so uploads A, B, C become C, B, A, and that block goes ahead of
						// the feed items.
						ArrayList<UserActivity> activities = UploadStore.getUploads(fragment.prefs.getInt("uid", 0));
						try {
							for (UserActivity activity : activities) {
								newUploadActivities.add(0, (NewsfeedEntry) CacheManager.deserialize(activity.bundle, "user_activity"));
							}
							fragment.myFeedItems.addAll(0, newUploadActivities);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only newer loads update the max score; older loads change just the more
						// flag and min score.
						fragment.myFeedPage.setMaxScore(feedData.getMaxScore());
						fragment.myFeedPage.setMore(feedData.getMore());
						fragment.myFeedPage.setMinScore(feedData.getMinScore());
						fragment.myFeedPage.setConnectedWithFacebook(feedData.isConnectedWithFacebook());
						fragment.myFeedPage.setConnectedWithTwitter(feedData.isConnectedWithTwitter());

						// When the page has no suggested friends, the previous list and count are
						// kept.
						if (feedData.getSuggestedFriends() != null) {
							fragment.myFeedPage.setSuggestedFriendsCount(feedData.getSuggestedFriendsCount());
							fragment.myFeedPage.setSuggestedFriends(feedData.getSuggestedFriends());
						}

						// The header is rebuilt from the updated page before the list adapter is
						// notified.
						fragment.populateFriendsHeader(fragment.myFeedPage);

						fragment.notifyMyFeedChanged();
						if (fragment.showingMyFeed && fragment.getFeedAdapter(1) != null) {
							fragment.getFeedAdapter(1).setAdResponse(feedData);
						}
					}
				}
			} else {
				if (feedData != null && feedType.equals("loadmore_older")) {
					// The more flag is copied even when the page has no entries.
					fragment.myFeedPage.setMore(feedData.getMore());
					// Empty page while the server still reports more: request the next older page
					if (feedData.getMore() == 1 && feedData.getMinScore() != null
							&& (feedData.getNewsfeedEntries() == null || feedData.getNewsfeedEntries().isEmpty())) {
						fragment.myFeedPage.setMinScore(feedData.getMinScore());
						String[] finalParams = new String[2];
						// For a min score of 1500 this gives the filter "&before=1&score=1500"
						// with type "loadmore_older".
						finalParams[0] = "&before=1&score=" + feedData.getMinScore();
						finalParams[1] = "loadmore_older";
						fragment.loadMoreMyFeed(finalParams);
					}
				}
				// A null feedItems skips the refresh; only a non-null empty list triggers it.
				if (feedItems != null && feedItems.size() == 0) {
					fragment.refreshSuggestedUsers(false);
				}
				// The footer is removed on every no-feed outcome, whether or not another older
				// load was just requested.
				fragment.removeProgressFooter(1);
			}
		}
	}

}
