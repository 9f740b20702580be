/*
 * Profile click handler that opens UserPage with the current user's id under "USERID" only when
 * the user is logged in, so user must be non-null then. The "visited_user_profile" tap is recorded
 * either way, even when no page opens.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserPage;

class UserProfileClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	UserProfileClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		if(AppUtils.isLoggedIn(drawer.activity)){
			Intent userPage = new Intent(drawer.activity, UserPage.class);
			userPage.putExtra("USERID", drawer.user.getId());
			drawer.startActivity(userPage);
		}
		drawer.trackTap("visited_user_profile", "");
	}
}
