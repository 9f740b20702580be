/*
 * When the fragment is attached, caches the first entry of the given page under the current user's
 * newsfeed.json URL. The URL is built from BASE_URL, the stored uid (default 0) and the app URL
 * params. An empty entry list makes get(0) throw.
 */
package com.application.zomato.main.feed;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedPage;

class FeedReloadRunnable implements Runnable {

	final FeedFragment fragment;
	final NewsfeedPage response;

	FeedReloadRunnable(FeedFragment fragment, NewsfeedPage response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			CacheManager.saveEntryToCache(response.getNewsfeedEntries().get(0), AppUtils.BASE_URL + "newsfeed.json?user_id=" + fragment.prefs.getInt("uid", 0) + AppUtils.getUrlParams(fragment.activity.getApplicationContext()));
		}
	}

}
