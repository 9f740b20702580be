package com.library.zomato.ordering.order.home;

import android.widget.AbsListView;

/**
 * Passes the scroll state to the image manager and loads more results at the list end.
 */
class SearchRestaurants$ResultsScrollListener implements AbsListView.OnScrollListener {
    final SearchRestaurants this$0;

    SearchRestaurants$ResultsScrollListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.this$0.onscroll = scrollState;
        if (this.this$0.imgManager != null) {
            this.this$0.imgManager.setScrollState(this.this$0.onscroll);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when a next-page URL exists, the last item is visible, more than 5 items are
        // listed, and no load is already running.
        if ((this.this$0.currentUrl != null && this.this$0.currentUrl.trim().length() > 0) && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount - 5 > 0 && (!this.this$0.loadingMoreRestaurants)) {
            this.this$0.loadMore();
        }
    }
}
