/*
 * When run, sets the pull-to-refresh layout of the feed page at position to refreshing.
 */
package com.application.zomato.main.feed;

class SetRefreshingRunnable implements Runnable {

	final FeedFragment fragment;
	final int position;

	SetRefreshingRunnable(FeedFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		fragment.getPullToRefreshLayout(position).setRefreshing(true);
	}

}
