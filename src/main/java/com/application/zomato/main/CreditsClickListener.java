/*
 * Drawer click handler for the credits entry: it sends the drawer credits analytics event, records
 * the credits tap, then calls zwallet on the fragment.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class CreditsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	CreditsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "zomato credits", "");
		drawer.trackTap("tapped_zomato_credits", "");
		drawer.zwallet();
	}
}
