/*
 * Smoothly scrolls the fragment's list forward by a fixed offset from a fixed position; position
 * 10 with offset 3 targets row 13.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class ScrollForwardClickListener implements View.OnClickListener {

	final SearchResultsFragment fragment;
	final int position;
	final int offset;
	
	ScrollForwardClickListener(SearchResultsFragment fragment2, int pos, int off) {
		fragment = fragment2;
		position = pos;
		offset = off;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.smoothScrollToPosition(position + offset);
	}

}
