/*
 * Drawer click handler that sends a "drawer"/"order history" analytics event, records
 * "tapped_order_history", then opens the order history screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class OrderHistoryClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	OrderHistoryClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "order history", "");
		drawer.trackTap("tapped_order_history", "");
		drawer.openOrderHistory();
	}
}
