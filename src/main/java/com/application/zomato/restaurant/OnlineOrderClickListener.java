/*
 * Starts online ordering for the activity's restaurant, passing its id, vendor and subzone in a
 * Bundle, and records analytics events before and after.
 */
package com.application.zomato.restaurant;

import android.os.Bundle;
import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class OnlineOrderClickListener implements View.OnClickListener {

  final MenusActivity activity;

  OnlineOrderClickListener(MenusActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    int id = activity.restaurant.getId();
    // With an id of 0 the click does nothing: no events are tracked and ordering is not started.
    if (id != 0) {
      JumboAnalytics.trackJEvent(activity, JEvent.of("O2Menu", String.valueOf(id)), "", "");
      Bundle args = new Bundle();
      args.putString("Source", "RestaurantPage");
      args.putInt("res_id", id);
      args.putInt("vendor_id", activity.restaurant.getVendorId());
      args.putInt("subzone_id", activity.restaurant.getSubzoneId());
      OrderSDK.startOnlineOrdering(id, activity.restaurant.getIsPreAddress(), activity, args);
      // Tracked after ordering has been started, with the activity's trigger identifier.
      activity.trackEvent("opened_o2_menu", activity.triggerIdentifier);
    }
  }

}
