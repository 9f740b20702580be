/*
 * Click handler in CallOrderDialogFragment that closes the call/order overlay. It logs a dismiss
 * event to two analytics calls and then calls goBackToRestaurant on the fragment.
 */
package com.application.zomato.utils;

import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class CallDismissClickListener
implements View.OnClickListener {
    final CallOrderDialogFragment fragment;

    CallDismissClickListener(CallOrderDialogFragment callOrderDialogFragment) {
        this.fragment = callOrderDialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The restaurant id is sent as the event action text, so id 123 becomes the action "123".
        JumboAnalytics.trackJEvent(this.fragment.hostActivity, JEvent.builder().setCategory("RestaurantCallScreenDismiss").setAction(Integer.toString(this.fragment.restaurant.getId())).build());
        AnalyticsTracker.sendEvent(this.fragment.getActivity(), "Restaurant Page", "Call Order Dialog Dismissed", "");
        this.fragment.goBackToRestaurant();
    }
}
