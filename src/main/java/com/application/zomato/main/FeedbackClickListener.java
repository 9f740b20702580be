/*
 * Drawer click handler that sends a "drawer"/"feedback" analytics event, records the
 * "tapped_feedback" tap, then opens the feedback screen.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class FeedbackClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	FeedbackClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "feedback", "");
		drawer.trackTap("tapped_feedback", "");
		drawer.openFeedback();
	}
}
