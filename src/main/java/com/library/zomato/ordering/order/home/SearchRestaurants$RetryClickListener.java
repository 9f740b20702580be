/*
 * Handles the retry button on the fragment's own error view by forwarding each click to the
 * fragment's retry method.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Retries the last failed load on click.
 */
class SearchRestaurants$RetryClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$RetryClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.retry();
    }
}
