/*
 * Opens the fragment's map page on every click, with no check on the restaurant's location.
 */
package com.application.zomato.restaurant;

import android.view.View;

class DirectionsClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  DirectionsClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.openMapPage();
  }

}
