/*
 * Drawer click handler that sends a "drawer"/"table bookings" event, records
 * "tapped_my_tr_reservations", then opens the table booking screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class TableBookingsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	TableBookingsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "table bookings", "");
		drawer.trackTap("tapped_my_tr_reservations", "");
		drawer.openTableBooking();
	}
}
