/*
 * Drawer click handler that sends the "ZNotifications" event, records the "tap_notifications" tap,
 * then opens the notifications screen.
 */
package com.application.zomato.main;

import android.view.View;

class NotificationsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	NotificationsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.trackEvent("ZNotifications");
		drawer.trackTap("tap_notifications", "");
		drawer.openNotifications();
	}
}
