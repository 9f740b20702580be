/*
 * Sign-in click handler that sends a drawer "sign in" event and opens the location picker; unlike
 * most drawer entries, it records no tap.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class SignInClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	SignInClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "sign in", "");
		drawer.openLocationPicker();
	}
}
