/*
 * Opens the fragment's events page with the restaurant's event list on each click.
 */
package com.application.zomato.restaurant;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  FavoriteClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.openEvents(fragment.restaurant.getZomatoEventsList());
  }

}
