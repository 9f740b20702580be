/*
 * Drawer click handler that sends a "drawer"/"fav orders" analytics event, records
 * "tapped_favorite_order", then opens the favourite orders screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class FavoriteOrdersClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	FavoriteOrdersClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "fav orders", "");
		drawer.trackTap("tapped_favorite_order", "");
		drawer.openFavOrders();
	}
}
