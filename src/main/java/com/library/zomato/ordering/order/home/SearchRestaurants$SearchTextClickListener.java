/*
 * Tap handler for the search text field. The analytics event is logged on every tap, whether or
 * not the card is then shown.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs a dish search event, then shows the hint card if nothing has been typed yet.
 */
class SearchRestaurants$SearchTextClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$SearchTextClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_SEARCH", "Dish", "SearchPage");
        // Uses the same emptiness test as the focus listener, so a tap and gaining focus agree on
        // when the card appears.
        if (this.fragment.mSearchQuery.length() < 1) {
            this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.VISIBLE);
        }
    }
}
