/*
 * Drawer click handler that sends the drawer payments analytics event, records "tapped_payments",
 * then opens the manage-payments screen on the fragment.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class PaymentsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	PaymentsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "zomato payments", "");
		drawer.trackTap("tapped_payments", "");
		drawer.openManagePayments();
	}
}
