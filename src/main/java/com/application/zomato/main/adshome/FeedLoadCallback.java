/*
 * Reacts to feed loading events for AdsHomeFragment by switching between its progress, empty and
 * list views and handing loaded section data to its adapter. A cache load that has ads also clears
 * recorded impressions, sets the fragment's alarm and runs serve and home-load tracking on a
 * background thread through FeedPrefetchTask.
 */
package com.application.zomato.main.adshome;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.application.zomato.data.SponsoredPlacesSection;
import com.application.zomato.main.adshome.loaders.FeedLoadListener;

class FeedLoadCallback extends FeedLoadListener {

	/**
	 * Once onLoadSuccess sets this, failures and cache loads without ads no longer change the list
	 * or empty views.
	 */
	boolean resultReceived = false;
	final AdsHomeFragment fragment;

	FeedLoadCallback(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onLoadStarted() {
		fragment.showProgress();
	}

	@Override
	public void onLoadSuccess(final SponsoredPlacesSection config) {
		resultReceived = true;
		fragment.scrollToTop();
		fragment.views.noContentView.setVisibility(View.GONE);
		fragment.views.progressView.setVisibility(View.GONE);
		fragment.views.adsRecyclerView.setVisibility(View.VISIBLE);
		fragment.adapter.setSectionData(config);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFailed() {
		fragment.views.progressView.setVisibility(View.GONE);
		// A failure after a success only hides the progress view, so the content already shown
		// stays.
		if(!resultReceived) {
			if(fragment.isAdsEmpty()) {
				fragment.views.adsRecyclerView.setVisibility(View.GONE);
				fragment.showNoContentView();
			} else {
				fragment.views.adsRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCacheLoaded(SponsoredPlacesSection config) {
		// The cache result is ignored when the fragment is not attached, since everything below
		// touches its views.
		if (!fragment.isAdded()) {
			return;
		}
		
		fragment.scrollToTop();
		fragment.views.progressView.setVisibility(View.GONE);
		fragment.adConfig = config;
		if (fragment.hasAds()) {
			fragment.views.noContentView.setVisibility(View.GONE);
			fragment.views.adsRecyclerView.setVisibility(View.VISIBLE);
			fragment.impressions.clear();
			fragment.adapter.setSectionData(config);

			fragment.adapter.notifyDataSetChanged();
			// The alarm fires 3000 ms from now; ELAPSED_REALTIME counts from boot, so the current
			// elapsed time is added.
			fragment.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000L, fragment.alarmIntent);
			// Serve and home-load tracking run off the main thread on AsyncTask's executor.
			AsyncTask.execute(new FeedPrefetchTask(this, config));
			fragment.triggerIdentifier = "";
		} else {
			if(!resultReceived) {
				if(fragment.isAdsEmpty()) {
					fragment.views.adsRecyclerView.setVisibility(View.GONE);
					fragment.showNoContentView();
				} else {
					fragment.trackHomeTab("home_page_loaded", fragment.triggerIdentifier, "", "passive");
					fragment.views.adsRecyclerView.setVisibility(View.VISIBLE);
				}
			}
		}
		// The host is told to refresh on every cache load that reaches here, whichever branch ran.
		fragment.host.onRefresh();
	}
}
