/*
 * Maps an action code to a fragment call. Code 0 calls refreshLocalFeed(false), code 1 calls
 * loadMyFeed, and any other code does nothing.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;

class FeedClickListener implements ClickListener {

	final FeedFragment fragment;
	final int action;

	FeedClickListener(FeedFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onClick(View v) {

		if (action == 0) {
			fragment.refreshLocalFeed(false);
		} else if (action == 1) {
			fragment.loadMyFeed();
		}
	}
}
