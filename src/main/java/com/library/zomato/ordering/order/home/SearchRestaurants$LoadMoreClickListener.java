package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Loads the next page of results.
 */
class SearchRestaurants$LoadMoreClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$LoadMoreClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        this.this$0.loadMore();
    }
}
