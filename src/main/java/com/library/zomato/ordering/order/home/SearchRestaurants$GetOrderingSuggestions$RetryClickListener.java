/*
 * Retry button for the suggestions task's error view. It reaches the fragment through the task's
 * restaurants field and calls the fragment's retry.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Retries the suggestions load on click.
 */
class SearchRestaurants$GetOrderingSuggestions$RetryClickListener implements View.OnClickListener {
    final SearchRestaurants$GetOrderingSuggestions task;

    SearchRestaurants$GetOrderingSuggestions$RetryClickListener(SearchRestaurants$GetOrderingSuggestions task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.restaurants.retry();
    }
}
