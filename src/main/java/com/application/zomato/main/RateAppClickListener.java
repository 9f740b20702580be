/*
 * Drawer click handler that sends a "drawer"/"rate" analytics event, records "tapped_rate_us",
 * then asks the fragment to open app rating.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class RateAppClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	RateAppClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "rate", "");
		drawer.trackTap("tapped_rate_us", "");
		drawer.rateApp();
	}
}
