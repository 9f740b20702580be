/*
 * Scrolls the list back by the number of items that were visible at the last scroll event, from
 * the first position captured then.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class ScrollUpListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		// With first 10 and count 4 the target is position 6.
		scrollListener.fragment.listView.smoothScrollToPosition(firstVisible - visibleCount);
	}

	final CollectionScrollListener scrollListener;
	final int firstVisible;
	final int visibleCount;
	ScrollUpListener(CollectionScrollListener listener, int first, int count){
		scrollListener = listener;
		firstVisible = first;
		visibleCount = count;
	}
}
