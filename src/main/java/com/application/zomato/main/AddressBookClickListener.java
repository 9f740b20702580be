package com.application.zomato.main;

import android.view.View;

import com.application.zomato.analytics.AnalyticsTracker;

/**
 * Navigates through myAddresses() after logging both events.
 */
class AddressBookClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	AddressBookClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(drawer.activity, "drawer", "address book", "");
		drawer.trackTap("tapped_address_book", "");
		drawer.myAddresses();
	}
}
