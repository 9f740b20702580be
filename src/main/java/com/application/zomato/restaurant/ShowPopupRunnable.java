/*
 * Runnable that shows the fragment's alert dialog when it is safe to do so and always sends an
 * analytics event for the popup.
 */
package com.application.zomato.restaurant;

import android.app.Activity;

import com.application.zomato.tracking.AnalyticsTracker;

class ShowPopupRunnable implements Runnable {
    final RestaurantPageFragment fragment;

    ShowPopupRunnable(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dialog is shown only if it is not already open, the host is not finishing and the
        // fragment is still added. activityContext must be an Activity because of the cast.
        if (!fragment.alertDialog.isShowing() && !((Activity) fragment.activityContext).isFinishing() && fragment.isAdded()) {
            fragment.alertDialog.show();
        }
        // Sent on every run, even when the dialog was not shown.
        AnalyticsTracker.sendEvent(fragment.activity, "SmartCardPromotions",
                "Two step popup shown to user on bookmark", "");
    }
}
