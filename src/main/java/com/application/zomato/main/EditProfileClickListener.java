/*
 * Drawer click handler that sends an "edit profile" event and opens the edit-profile screen before
 * it records the "tapped_edit_profile" tap.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;

class EditProfileClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	EditProfileClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendEvent(drawer.activity, "drawer", "edit profile", "");
		drawer.openEditProfile();
		drawer.trackTap("tapped_edit_profile", "");
	}
}
