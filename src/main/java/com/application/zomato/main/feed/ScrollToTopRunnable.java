/*
 * Moves the list of the currently selected feed tab back to its first row, looking the list view
 * up again for each call.
 */
package com.application.zomato.main.feed;

class ScrollToTopRunnable implements Runnable {

	final FeedFragment fragment;

	ScrollToTopRunnable(FeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.getFeedListView(fragment.getCurrentTabIndex()).setSelection(0);
		fragment.getFeedListView(fragment.getCurrentTabIndex()).smoothScrollBy(0, 0);
	}

}
