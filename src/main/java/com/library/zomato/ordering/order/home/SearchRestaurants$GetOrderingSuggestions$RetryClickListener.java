package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Retries the suggestions load on click.
 */
class SearchRestaurants$GetOrderingSuggestions$RetryClickListener implements View.OnClickListener {
    final SearchRestaurants$GetOrderingSuggestions this$1;

    SearchRestaurants$GetOrderingSuggestions$RetryClickListener(SearchRestaurants$GetOrderingSuggestions this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(View view) {
        this.this$1.this$0.retry();
    }
}
