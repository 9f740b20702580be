/*
 * Opens the fragment's map page on each click, with no conditions.
 */
package com.application.zomato.restaurant;

import android.view.View;

class MapClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  MapClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.openMapPage();
  }

}
