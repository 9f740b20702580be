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
    final SearchRestaurants this$0;

    SearchRestaurants$FilterClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // The showcase overlay is hidden first so it does not stay on top of the filter screen.
        if (this.this$0.showcaseView != null && this.this$0.showcaseView.isShowing()) {
            this.this$0.showcaseView.hide();
        }
        UiUtils.hideKeyboard(this.this$0.mActivity);
        this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(8);
        if (this.this$0.mActivity instanceof ZomatoOrderingHome) {
            ((ZomatoOrderingHome) this.this$0.mActivity).showFilterFragment(this.this$0.cuisineIDs, this.this$0.filterMap);
        } else if (this.this$0.mActivity instanceof RestaurantListActivity) {
            ((RestaurantListActivity) this.this$0.mActivity).showFilterFragment(this.this$0.cuisineIDs, this.this$0.filterMap);
        }
    }
}
