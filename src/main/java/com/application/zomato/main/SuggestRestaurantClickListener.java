/*
 * Drawer click handler that sends a "suggest a restaurant" analytics event, records
 * "tapped_suggest_restaurant", then opens the suggestion screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class SuggestRestaurantClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	SuggestRestaurantClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "suggest a restaurant", "");
		drawer.trackTap("tapped_suggest_restaurant", "");
		drawer.openSuggest();
	}
}
