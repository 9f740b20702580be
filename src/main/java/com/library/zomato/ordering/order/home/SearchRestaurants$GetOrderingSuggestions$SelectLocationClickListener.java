package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens location selection from suggestion results on either supported host activity.
 */
class SearchRestaurants$GetOrderingSuggestions$SelectLocationClickListener implements View.OnClickListener {
    final SearchRestaurants$GetOrderingSuggestions this$1;

    SearchRestaurants$GetOrderingSuggestions$SelectLocationClickListener(SearchRestaurants$GetOrderingSuggestions this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(View v) {
        // Checking for null before the type test keeps a detached fragment from acting on its
        // host.
        if (this.this$1.this$0.mActivity != null && (this.this$1.this$0.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.this$1.this$0.mActivity).startLocationSelectionFragment();
        } else if (this.this$1.this$0.mActivity != null && (this.this$1.this$0.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.this$1.this$0.mActivity).startLocationSelectionFragment();
        }
    }
}
