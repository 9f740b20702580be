/*
 * Reloads the restaurant from the fragment's arguments on click, through the app's ClickListener
 * interface, whose view argument may be null.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class ViewClickListener implements ClickListener {

  final RestaurantPageFragment fragment;

  ViewClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.loadRestaurantFromArgs();
  }

}
