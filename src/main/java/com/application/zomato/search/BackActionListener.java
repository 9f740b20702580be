/*
 * Implements AbsListView.OnScrollListener with two empty callbacks, so scroll state and position
 * changes reaching it have no effect; the fragment it is built with is only stored.
 */
package com.application.zomato.search;

import android.widget.AbsListView;

/**
 * Scroll listener the results list hands to the image loader's pause-on-scroll wrapper; it takes
 * no action of its own, since paging is started by ListTouchListener.
 */
class BackActionListener implements AbsListView.OnScrollListener {

    final SearchResultsFragment fragment;

    BackActionListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
