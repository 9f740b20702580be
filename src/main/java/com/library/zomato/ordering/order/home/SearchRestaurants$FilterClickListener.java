/*
 * Turns a filter button tap into a call on the host activity. It first clears the overlays on the
 * search screen (showcase, keyboard, hint card). It then hands the fragment's current cuisineIDs
 * and filterMap to the host's showFilterFragment.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.RestaurantListActivity;
import com.zomato.ui.android.common.UiUtils;

/**
 * Opens the filter screen for whichever host activity owns this fragment, passing the current
 * cuisine ids and filter map. Any other host type gets no filter screen.
 */
class SearchRestaurants$FilterClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$FilterClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The showcase overlay is hidden first so it does not stay on top of the filter screen.
        if (this.fragment.showcaseView != null && this.fragment.showcaseView.isShowing()) {
            this.fragment.showcaseView.hide();
        }
        UiUtils.hideKeyboard(this.fragment.mActivity);
        // Hidden here as well, so the hint card is not left visible behind the filter screen.
        this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
        // instanceof is false for null, so a fragment with no activity opens no filter screen.
        if (this.fragment.mActivity instanceof ZomatoOrderingHome) {
            ((ZomatoOrderingHome) this.fragment.mActivity).showFilterFragment(this.fragment.cuisineIDs, this.fragment.filterMap);
        } else if (this.fragment.mActivity instanceof RestaurantListActivity) {
            ((RestaurantListActivity) this.fragment.mActivity).showFilterFragment(this.fragment.cuisineIDs, this.fragment.filterMap);
        }
    }
}
