/*
 * Drawer click handler that sends a "drawer"/"address book" analytics event, records the
 * "tapped_address_book" tap, then opens the saved-addresses screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class AddressBookClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	AddressBookClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "address book", "");
		drawer.trackTap("tapped_address_book", "");
		drawer.myAddresses();
	}
}
