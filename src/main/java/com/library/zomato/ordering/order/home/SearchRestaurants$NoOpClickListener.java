/*
 * An empty click handler. Attaching it makes a view clickable, so taps stop at that view instead
 * of reaching the views beneath it.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click that deliberately does nothing, used only to consume the tap.
 */
class SearchRestaurants$NoOpClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$NoOpClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
