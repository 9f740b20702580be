/*
 * Click handler in CallOrderDialogFragment that opens online ordering for the fragment's
 * restaurant. When a restaurant is set, it builds a Bundle of the source and the restaurant's ids
 * and logs an event. It then hands the bundle to OrderSDK.startOnlineOrdering, logs two more
 * events and returns the fragment to the restaurant. When the restaurant is null, the click does
 * nothing.
 */
package com.application.zomato.utils;

import android.os.Bundle;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class CallOrderClickListener
implements View.OnClickListener {
    final CallOrderDialogFragment fragment;

    CallOrderClickListener(CallOrderDialogFragment callOrderDialogFragment) {
        this.fragment = callOrderDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.restaurant != null) {
            // The bundle tags the ordering screen with the source "RestaurantCallDialog" and with
            // the restaurant's res, subzone and vendor ids.
            Bundle bundle = new Bundle();
            bundle.putString("Source", "RestaurantCallDialog");
            bundle.putInt("res_id", this.fragment.restaurant.getId());
            bundle.putInt("subzone_id", this.fragment.restaurant.getSubzoneId());
            bundle.putInt("vendor_id", this.fragment.restaurant.getVendorId());
            bundle.putInt("subzone_id", this.fragment.restaurant.getSubzoneId());
            JumboAnalytics.trackJEvent(this.fragment.hostActivity.getApplicationContext(), JEvent.builder().setCategory("O2RestaurantCallScreen").setAction(Integer.toString(this.fragment.restaurant.getId())).build());
            OrderSDK.startOnlineOrdering(this.fragment.restaurant.getId(), this.fragment.restaurant.getIsPreAddress(), this.fragment.getActivity(), bundle);
            this.fragment.trackEvent("opened_o2_menu", this.fragment.triggerIdentifier);
            AnalyticsTracker.sendEvent(this.fragment.hostActivity, "Restaurant Page", "Call Order Dialog Clicked", "");
            // This runs after startOnlineOrdering, so the overlay closes only once ordering has
            // been launched.
            this.fragment.goBackToRestaurant();
        }
    }
}
