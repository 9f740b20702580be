/*
 * When the fragment is attached, stores the first entry of a feed page in CacheManager under the
 * personal feed URL. That URL is BASE_URL plus "newsfeed.json?user_id=", the stored uid (0 if
 * none) and the app URL params. The page must hold at least one entry, or get(0) throws.
 */
package com.application.zomato.main.feed;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedPage;

class FeedOpenRunnable implements Runnable {

	final FeedFragment fragment;
	final NewsfeedPage response;

	FeedOpenRunnable(FeedFragment fragment, NewsfeedPage response) {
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
