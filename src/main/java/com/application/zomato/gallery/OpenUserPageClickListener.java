/*
 * Row click handler that opens the profile screen for its user, passing the id as the USERID
 * extra.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserInfo;

class OpenUserPageClickListener implements ClickListener{
	final UserListAdapter adapter;
	final UserInfo user;

	OpenUserPageClickListener(UserListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		int userId = user.getId();
		// Ids of zero or below are ignored, so a row without a real user opens nothing.
		if(userId > 0){
			Intent intent = new Intent(adapter.likes, UserPage.class);
			intent.putExtra("USERID", userId);
			adapter.likes.startActivity(intent);
		}
	}
}
