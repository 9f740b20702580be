package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Flags the host activity that current location was requested, then starts the location check.
 */
class SearchRestaurants$CurrentLocationClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$CurrentLocationClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.mActivity != null && (this.this$0.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.this$0.mActivity).mCurrentLocationClicked = true;
        } else if (this.this$0.mActivity != null && (this.this$0.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.this$0.mActivity).mCurrentLocationClicked = true;
        }
        // Without zapp only the flag is set.
        if (this.this$0.zapp != null) {
            this.this$0.zapp.startLocationCheck(this.this$0.mActivity);
        }
    }
}
