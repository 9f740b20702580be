package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Retries the last failed load on click.
 */
class SearchRestaurants$RetryClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$RetryClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        this.this$0.retry();
    }
}
