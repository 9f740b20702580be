/*
 * Forwards taps on the book button to the page fragment's openTableReservation.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * The book button: opens table reservation for the restaurant.
 */
class RestaurantClickListener implements ClickListener {

  final RestaurantPageFragment fragment;

  RestaurantClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    // The view may be null and is not used.
    fragment.openTableReservation();
  }

}
