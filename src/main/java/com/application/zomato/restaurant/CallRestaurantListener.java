/*
 * Logs a CallRestaurant analytics event tagged with the restaurant id, then opens the fragment's
 * call dialog.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class CallRestaurantListener implements ClickListener {

  final RestaurantPageFragment fragment;

  CallRestaurantListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(@Nullable View view) {
    // The event is sent before the dialog opens and uses the application context, not the
    // activity.
    JumboAnalytics.trackJEvent(fragment.activityContext.getApplicationContext(), JEvent.builder().setEventName("CallRestaurant").setVar1(String.valueOf(fragment.restaurant.getId())).build());
    fragment.openCallDialog();
  }

}
