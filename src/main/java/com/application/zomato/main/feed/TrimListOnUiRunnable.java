/*
 * UI-thread half of DelayedTrimRunnable: if the fragment is still added, keeps only the first
 * count items of the shared list and refreshes the adapter.
 */
package com.application.zomato.main.feed;

import java.util.ArrayList;

class TrimListOnUiRunnable implements Runnable {

	final DelayedTrimRunnable task;

	TrimListOnUiRunnable(DelayedTrimRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.fragment.isAdded()) {
			// The copy is needed because subList is a view that clear would invalidate; a count
			// above the list size throws here.
			ArrayList list = new ArrayList(task.items.subList(0, task.count));
			task.items.clear();
			task.items.addAll(list);
			task.adapter.notifyDataSetChanged();
		}
	}

}
