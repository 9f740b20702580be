/*
 * Opens the map page only for restaurants that are not delivery-only and have non-zero
 * coordinates.
 */
package com.application.zomato.restaurant;

import android.view.View;

class DirectionsIfLocatedListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  DirectionsIfLocatedListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // A latitude or longitude of exactly 0 is treated as no location, and the click is ignored.
    if (!fragment.restaurant.isDeliveryOnly() && fragment.restaurant.getLatitude() != 0 && fragment.restaurant.getLongitude() != 0) {
      fragment.openMapPage();
    }
  }

}
