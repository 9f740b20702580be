package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens location selection on either supported host activity; other hosts do nothing.
 */
class SearchRestaurants$SelectLocationClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$SelectLocationClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.mActivity != null && (this.this$0.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.this$0.mActivity).startLocationSelectionFragment();
        } else if (this.this$0.mActivity != null && (this.this$0.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.this$0.mActivity).startLocationSelectionFragment();
        }
    }
}
