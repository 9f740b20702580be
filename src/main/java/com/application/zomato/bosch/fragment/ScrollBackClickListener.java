/*
 * Smoothly scrolls the fragment's list back by a fixed offset from a fixed position; position 10
 * with offset 3 targets row 7.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class ScrollBackClickListener implements View.OnClickListener {

	final SearchResultsFragment fragment;
	final int position;
	final int offset;
	
	ScrollBackClickListener(SearchResultsFragment fragment2, int pos, int off) {
		fragment = fragment2;
		position = pos;
		offset = off;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.smoothScrollToPosition(position - offset);
	}

}
