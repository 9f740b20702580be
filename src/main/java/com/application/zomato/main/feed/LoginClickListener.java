/*
 * Opens login from the feed pager's not-logged-in button, calling AppUtils.openLogin with false
 * and the adapter's activity.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;

class LoginClickListener implements View.OnClickListener {

	final FeedPagerAdapter adapter;

	LoginClickListener(FeedPagerAdapter feedPagerAdapter) {
		adapter = feedPagerAdapter;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openLogin(false, adapter.activity);
	}

}
