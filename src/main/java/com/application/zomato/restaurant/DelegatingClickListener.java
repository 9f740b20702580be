/*
 * Adapts the app's ClickListener to Android's View.OnClickListener by forwarding each click to the
 * wrapped listener.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.listeners.ClickListener;

class DelegatingClickListener implements View.OnClickListener {

  final CallOrderBookDailyMenuButton button;
  final ClickListener listener;

  DelegatingClickListener(CallOrderBookDailyMenuButton button, ClickListener listener) {
    this.button = button;
    this.listener = listener;
  }

  @Override public void onClick(View view) {
    // Passes the same view on, so the delegate can tell which view was clicked.
    listener.onClick(view);
  }

}
