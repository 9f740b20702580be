/*
 * Click handler that calls FeedFragment.openFacebookFriends for the view it is set on.
 */
package com.application.zomato.main.feed;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final FeedFragment fragment;

	RefreshClickListener(FeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openFacebookFriends();
	}

}
