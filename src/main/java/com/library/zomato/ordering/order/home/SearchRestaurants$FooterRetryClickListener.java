/*
 * Handles the footer retry button. A click asks the fragment to load the next page again, through
 * the same loadMore call that scrolling and the load-more button use.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

class SearchRestaurants$FooterRetryClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$FooterRetryClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadMore();
    }
}
