/*
 * Drawer click handler that sends a "drawer"/"saved offers" analytics event, records
 * "tapped_save_offer", then opens the saved-offers screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class SavedOffersClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	SavedOffersClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "saved offers", "");
		drawer.trackTap("tapped_save_offer", "");
		drawer.openSavedOffers();
	}
}
