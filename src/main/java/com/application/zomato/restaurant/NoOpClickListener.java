/*
 * Ignores clicks; attaching it gives a view a click handler that does nothing.
 */
package com.application.zomato.restaurant;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  NoOpClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {

  }

}
