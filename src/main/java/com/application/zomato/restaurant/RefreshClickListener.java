/*
 * Registers the fragment's booking receiver on every click, and only then opens table reservation.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshClickListener implements ClickListener {

  final RestaurantPageFragment fragment;

  RefreshClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.registerBookingReceiver();
    fragment.openTableReservation();
  }

}
