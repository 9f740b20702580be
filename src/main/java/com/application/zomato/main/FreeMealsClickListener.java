/*
 * Drawer click handler that sends an "order free meals" analytics event, records
 * "tapped_free_meal", then opens the free-meals screen on the fragment.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class FreeMealsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	FreeMealsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "order free meals", "");
		drawer.trackTap("tapped_free_meal", "");
		drawer.openFreeMeals();
	}
}
