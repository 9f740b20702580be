/*
 * Feeds two parts of the fragment from the results list. The current scroll state goes to onscroll
 * and to the image manager. Reaching the bottom of a long enough list triggers loadMore.
 */
package com.library.zomato.ordering.order.home;

import android.widget.AbsListView;

/**
 * Passes the scroll state to the image manager and loads more results at the list end.
 */
class SearchRestaurants$ResultsScrollListener implements AbsListView.OnScrollListener {
    final SearchRestaurants fragment;

    SearchRestaurants$ResultsScrollListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.onscroll = scrollState;
        if (this.fragment.imgManager != null) {
            this.fragment.imgManager.setScrollState(this.fragment.onscroll);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when a next-page URL exists, the last item is visible, more than 5 items are
        // listed, and no load is already running.
        if ((this.fragment.currentUrl != null && this.fragment.currentUrl.trim().length() > 0) && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount - 5 > 0 && (!this.fragment.loadingMoreRestaurants)) {
            // Example: with 10 items, the first visible at 4 and 6 visible, 4 + 6 == 10 and 10 - 5
            // > 0, so loading starts.
            this.fragment.loadMore();
        }
    }
}
