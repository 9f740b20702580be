/*
 * Connects a restaurant load to the fragment: loading state is switched on when loading starts,
 * and the result is stored and then shown either as the error state or as bound restaurant data.
 */
package com.application.zomato.restaurant;

import android.app.Activity;

import com.application.zomato.data.RestaurantDetails;

class RestaurantLoadTask extends RestaurantLoadTask2 {

  final RestaurantPageFragment fragment;

  RestaurantLoadTask(RestaurantPageFragment fragment, Activity activity) {
    super(activity);
    this.fragment = fragment;
  }

  @Override protected void onLoadStarted(int cached) {
    fragment.setLoadingState(true);
  }

  @Override protected void showRestaurant(RestaurantDetails restaurant, boolean loadedFromNetwork) {
    fragment.restaurant = restaurant;
    // Runs before the validity check, so it sees the new restaurant even when that is null.
    fragment.updateAppIndex(true);
    if (fragment.restaurant == null || fragment.restaurant.getId() <= 0) {
      fragment.setErrorState(true);
    } else {
      fragment.setLoadingState(false);
      fragment.setErrorState(false);
      fragment.bindRestaurantData();
      // Recorded only for a valid result.
      fetchedFromNetwork = loadedFromNetwork;
    }
  }

}
