/*
 * Keeps the scroll-up and scroll-down buttons of a CarCollectionsFragment in step with a list's
 * position, hiding each button at its own end of the list. On every scroll event it replaces both
 * buttons' click listeners with new ones that capture the current first visible position and
 * visible count.
 */
package com.application.zomato.bosch.fragment;

import android.widget.AbsListView;

import com.application.zomato.app.AppUtils;

class CollectionScrollListener implements AbsListView.OnScrollListener {
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		AppUtils.log("jdoe", "first itme " + firstVisibleItem + " visible count " + visibleItemCount+" total "+totalItemCount);
		// hide the scroll buttons at either end of the list
		if (firstVisibleItem == 0){
			fragment.scrollUpView.setVisibility(view.GONE);
		} else {
			fragment.scrollUpView.setVisibility(view.VISIBLE);
		}
		// True only when the last item is in view: with first 5, count 4 and total 9, the down
		// button is hidden.
		if (firstVisibleItem+ visibleItemCount == totalItemCount){
			fragment.scrollDownView.setVisibility(view.GONE);
		} else {
			fragment.scrollDownView.setVisibility(view.VISIBLE);
		}
		fragment.scrollUpView.setOnClickListener(new ScrollUpListener(this, firstVisibleItem, visibleItemCount));
		fragment.scrollDownView.setOnClickListener(new ScrollDownListener(this, firstVisibleItem, visibleItemCount));
	}
	
	final CarCollectionsFragment fragment;
	CollectionScrollListener(CarCollectionsFragment fragment){
		this.fragment = fragment;
	}
}
