/*
 * Logout click handler: it sends the drawer logout event, then flushes JumboAnalytics' pending
 * events, and only after that records "tapped_logout" and asks the fragment to show the logout
 * confirmation.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.ui.android.analytics.JumboAnalytics;

class LogoutClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	LogoutClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
    	AnalyticsTracker.sendEvent(drawer.activity, "drawer", "logout", "");

    	JumboAnalytics.flushPending(drawer.activity);

        drawer.trackTap("tapped_logout", "");
        drawer.logoutConfirm();
	}
}
