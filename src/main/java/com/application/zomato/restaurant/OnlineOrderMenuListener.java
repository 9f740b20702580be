/*
 * Starts online ordering from the fragment, then records an opened_o2_menu tap with an empty
 * trigger identifier.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class OnlineOrderMenuListener implements ClickListener {

  final RestaurantPageFragment fragment;

  OnlineOrderMenuListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.startOnlineOrder();
    fragment.trackButtonTap("opened_o2_menu", "");
  }

}
