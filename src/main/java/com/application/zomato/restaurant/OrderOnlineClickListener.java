/*
 * Launches online ordering for the activity's restaurant, first logging an analytics event and
 * then handing the ordering SDK a bundle of restaurant identifiers.
 */
package com.application.zomato.restaurant;

import android.os.Bundle;
import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * The order button of the menu list: opens online ordering for the restaurant.
 */
class OrderOnlineClickListener implements View.OnClickListener {
  final MenuSeeMoreActivity activity;

  OrderOnlineClickListener(MenuSeeMoreActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    int id = activity.restaurant.getId();
    // An id of 0 is treated as no restaurant: nothing is logged and ordering does not start.
    if (id != 0) {
      // The event is tracked before ordering starts, tagged with the restaurant id as text.
      JumboAnalytics.trackJEvent(activity, JEvent.of("O2Menu", String.valueOf(id)), "", "");
      // The bundle carries the source screen plus restaurant, vendor and subzone ids, alongside
      // the id and pre-address flag passed directly to startOnlineOrdering.
      Bundle args = new Bundle();
      args.putString("Source", "RestaurantPage");
      args.putInt("res_id", id);
      args.putInt("vendor_id", activity.restaurant.getVendorId());
      args.putInt("subzone_id", activity.restaurant.getSubzoneId());
      OrderSDK.startOnlineOrdering(id, activity.restaurant.getIsPreAddress(), activity, args);
    }
  }
}
