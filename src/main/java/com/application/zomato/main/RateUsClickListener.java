/*
 * Does the same as the rate-app listener: sends the "drawer"/"rate" event, records
 * "tapped_rate_us", then calls rateApp on the fragment.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class RateUsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	RateUsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "rate", "");
		drawer.trackTap("tapped_rate_us", "");
		drawer.rateApp();
	}
}
