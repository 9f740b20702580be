package com.application.zomato.main.feed;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final FeedFragment fragment;

	RefreshClickListener(FeedFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public void onClick(View v) {
		// Despite the class name, this opens the Facebook friends screen rather than reloading the
		// feed.
		fragment.openFacebookFriends();
	}

}
