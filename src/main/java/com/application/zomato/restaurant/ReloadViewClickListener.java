/*
 * Opens the daily menu on click, through the app's ClickListener interface, whose view argument
 * may be null.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class ReloadViewClickListener implements ClickListener {

  final RestaurantPageFragment fragment;

  ReloadViewClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.openDailyMenu();
  }

}
