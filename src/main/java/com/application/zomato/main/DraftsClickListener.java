/*
 * Drawer click handler that sends a "drawer"/"drafts" analytics event, records the "tapped_draft"
 * tap, then opens the drafts screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class DraftsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	DraftsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "drafts", "");
		drawer.trackTap("tapped_draft", "");
		drawer.openDrafts();
	}
}
