/*
 * Opens UserPage for a tapped user row, passing the id as the USERID extra. Ids of zero or below
 * are ignored, so no page opens for them.
 */
package com.application.zomato.main.feed;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;

class UserClickListener implements ClickListener {

	final UserListAdapter adapter;
	final UserProfile user;

	UserClickListener(UserListAdapter userListAdapter, UserProfile u) {
		adapter = userListAdapter;
		user = u;
	}

	@Override
	public void onClick(View v) {

		int userId = user.getId();
		if (userId > 0) {
			Intent intent = new Intent(adapter.fragment.activity, UserPage.class);
			intent.putExtra("USERID", userId);
			adapter.fragment.startActivity(intent);
		}
	}
}
