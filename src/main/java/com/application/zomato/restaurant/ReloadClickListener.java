/*
 * Opens the fragment's daily menu on each click of the attached view.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  ReloadClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.openDailyMenu();
  }

}
