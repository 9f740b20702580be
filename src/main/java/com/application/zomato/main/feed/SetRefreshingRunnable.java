package com.application.zomato.main.feed;

/**
 * Posted as a runnable so the spinner is switched on only once the refresh layout for that page
 * exists.
 */
class SetRefreshingRunnable implements Runnable {

	final FeedFragment fragment;
	final int position;

	SetRefreshingRunnable(FeedFragment fragment2, int position2) {
		fragment = fragment2;
		position = position2;
	}

	@Override
	public void run() {
		fragment.getPullToRefreshLayout(position).setRefreshing(true);
	}

}
