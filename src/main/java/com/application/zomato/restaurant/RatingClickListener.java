/*
 * Forwards taps on the header rating to the page fragment's onRateClicked, which holds all the
 * logic.
 */
package com.application.zomato.restaurant;

import android.view.View;

/**
 * Tap on the rating in the header: opens the rating sheet (login first when logged out).
 */
class RatingClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  RatingClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.onRateClicked();
  }

}
