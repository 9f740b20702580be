/*
 * Background task that reports the served ad category sections of a loaded feed and a passive
 * home_page_loaded event, reaching the fragment through the callback that started it.
 */
package com.application.zomato.main.adshome;

import com.application.zomato.data.SponsoredPlacesSection;

class FeedPrefetchTask implements Runnable {

	final FeedLoadCallback parent;
	final SponsoredPlacesSection result;

	FeedPrefetchTask(FeedLoadCallback p, SponsoredPlacesSection r) {
		parent = p;
		result = r;
	}

	@Override
	public void run() {
		parent.fragment.trackServe(result.getAdCategorySections());
		parent.fragment.trackHomeTab("home_page_loaded", parent.fragment.triggerIdentifier, "", "passive");
	}
}
