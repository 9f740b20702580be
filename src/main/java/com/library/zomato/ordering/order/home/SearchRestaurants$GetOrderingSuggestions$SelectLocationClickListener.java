/*
 * Created by the suggestions task for its select-location view. It reaches the host activity
 * through the task's restaurants fragment. When that activity is one of the two known hosts, it
 * asks the activity to open its location selection fragment.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens location selection from suggestion results on either supported host activity.
 */
class SearchRestaurants$GetOrderingSuggestions$SelectLocationClickListener implements View.OnClickListener {
    /**
     * Only the task's restaurants field is read, and the fragment is looked up through it again on
     * every click.
     */
    final SearchRestaurants$GetOrderingSuggestions task;

    SearchRestaurants$GetOrderingSuggestions$SelectLocationClickListener(SearchRestaurants$GetOrderingSuggestions task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Checking for null before the type test keeps a detached fragment from acting on its
        // host.
        if (this.task.restaurants.mActivity != null && (this.task.restaurants.mActivity instanceof ZomatoOrderingHome)) {
            ((ZomatoOrderingHome) this.task.restaurants.mActivity).startLocationSelectionFragment();
        } else if (this.task.restaurants.mActivity != null && (this.task.restaurants.mActivity instanceof RestaurantListActivity)) {
            ((RestaurantListActivity) this.task.restaurants.mActivity).startLocationSelectionFragment();
        }
    }
}
