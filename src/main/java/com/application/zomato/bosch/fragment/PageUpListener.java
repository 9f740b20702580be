/*
 * Scrolls a CarCollectionsFragment list back by one page, measured from the list's visible range
 * at the moment of the click.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class PageUpListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		// With first 10 and last 14 the page size is 5, so the list scrolls to position 5.
		fragment.listView.smoothScrollToPosition(fragment.listView.getFirstVisiblePosition() - 
				(fragment.listView.getLastVisiblePosition() - fragment.listView.getFirstVisiblePosition() + 1));
	}
	
	final CarCollectionsFragment fragment;
	PageUpListener(CarCollectionsFragment fragment){
		this.fragment = fragment;
	}
}
