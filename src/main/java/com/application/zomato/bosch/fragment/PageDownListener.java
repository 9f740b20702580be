/*
 * Scrolls a CarCollectionsFragment list down by one page, measured from the list's visible range
 * at the moment of the click.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class PageDownListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		// The page size is last minus first plus one, so with first 10 and last 14 the list
		// scrolls to position 15.
		fragment.listView.smoothScrollToPosition(fragment.listView.getFirstVisiblePosition() + 
				(fragment.listView.getLastVisiblePosition() - fragment.listView.getFirstVisiblePosition() + 1));
	}
	
	final CarCollectionsFragment fragment;
	PageDownListener(CarCollectionsFragment fragment){
		this.fragment = fragment;
	}
}
