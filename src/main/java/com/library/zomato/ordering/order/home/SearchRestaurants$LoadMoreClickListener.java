/*
 * Handles the load-more button by calling the fragment's loadMore directly. Unlike the scroll
 * listener, it checks neither for a next-page URL nor for a load already running.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Loads the next page of results.
 */
class SearchRestaurants$LoadMoreClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$LoadMoreClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadMore();
    }
}
