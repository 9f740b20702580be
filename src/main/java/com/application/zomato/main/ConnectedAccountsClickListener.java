/*
 * Drawer click handler that sends a "drawer"/"connected accounts" event, records
 * "tapped_connected_accounts", then opens the connected-accounts screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class ConnectedAccountsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	ConnectedAccountsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "connected accounts", "");
		drawer.trackTap("tapped_connected_accounts", "");
		drawer.openConnectedAccounts();
	}
}
