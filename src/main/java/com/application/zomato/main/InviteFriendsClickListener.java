/*
 * Drawer click handler that sends an "invite friends" event and records it under the tap name
 * "start_find_people_flow" before opening the find-friends flow.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class InviteFriendsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	InviteFriendsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "invite friends", "");
		drawer.trackTap("start_find_people_flow", "");
		drawer.openFindFriends();
	}
}
