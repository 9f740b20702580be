/*
 * Shares the restaurant on click, but only once a restaurant with a positive id has been loaded.
 */
package com.application.zomato.restaurant;

import android.view.View;

class LoadRestaurantListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  LoadRestaurantListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Ignores clicks before loading finishes or after a load that produced no valid restaurant.
    if (fragment.restaurant != null && fragment.restaurant.getId() > 0) {
      fragment.shareRestaurant();
    }
  }

}
