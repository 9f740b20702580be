/*
 * Trims a shared list to its first count items after a pause. run, meant for a worker thread,
 * sleeps 250 ms and then posts a TrimListOnUiRunnable. That runnable does the trim and adapter
 * refresh on the UI thread.
 */
package com.application.zomato.main.feed;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

class DelayedTrimRunnable implements Runnable {

	final FeedFragment fragment;
	final ArrayList items;
	final int count;
	final ArrayAdapter adapter;

	DelayedTrimRunnable(FeedFragment fragment, ArrayList list, int count, ArrayAdapter arrayAdapter) {
		this.fragment = fragment;
		items = list;
		this.count = count;
		adapter = arrayAdapter;
	}

	@Override
	public void run() {
		// Attachment is checked here before the sleep and checked again in TrimListOnUiRunnable
		// after it.
		if (fragment.isAdded()) {
			try {
				// An interrupt only cuts the pause short; the trim is still posted.
				Thread.sleep(250);
			} catch (Exception e) {
			}
			fragment.activity.runOnUiThread(new TrimListOnUiRunnable(this));
		}
	}

}
