/*
 * Reacts to city data updates for FeedFragment. It reloads the local feed when the loaded city
 * matches the fragment's city. If the fragment is attached with an empty, not-yet-loaded and
 * not-refreshing personal feed, it also clears and reloads suggested users. Cleared and refresh
 * events are ignored.
 */
package com.application.zomato.main.feed;

import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.data.City;
import com.crashlytics.android.Crashlytics;

import java.util.concurrent.RejectedExecutionException;

class FeedDataListener implements DataUpdateListener {

	final FeedFragment fragment;

	FeedDataListener(FeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataLoaded(City city) {
		// A null city skips the reload but still reaches the suggested-users check below.
		if (city != null && fragment.app.cityId == city.getCityId()) {
			try {
				fragment.loadLocalFeed();
			} catch (RejectedExecutionException e) {
				Crashlytics.logException(e);
			}
		}

		// A null myFeedItems also skips this step; the list must exist and be empty.
		if (fragment.isAdded() && fragment.myFeedItems != null && fragment.myFeedItems.size() == 0 && !fragment.hasLoaded && !fragment.isRefreshing) {
			if (fragment.suggestedUsersAdapter != null) {
				fragment.suggestedUsersAdapter.clear();
				fragment.suggestedUsersAdapter.notifyDataSetChanged();
			}
			fragment.refreshSuggestedUsers(false);
		}

	}

	@Override
	public void onDataCleared() {

	}

	@Override
	public void onDataRefresh() {

	}

}
