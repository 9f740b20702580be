/*
 * Shows the fragment's promptDialog unless it is already showing, the activity is finishing or the
 * fragment is detached. It then sends an analytics event for promo type 3 or 2.
 */
package com.application.zomato.main.feed;

import com.application.zomato.tracking.AnalyticsTracker;

class PromoDialogRunnable implements Runnable {
    final FeedFragment fragment;
    final int promoType;

    PromoDialogRunnable(FeedFragment fragment, int promoType) {
        this.fragment = fragment;
        this.promoType = promoType;
    }

    public void run() {
        if ((!fragment.promptDialog.isShowing()) && (!fragment.activity.isFinishing()) && (fragment.isAdded())) {
            fragment.promptDialog.show();
        }
        // The event is sent whether or not the dialog was shown; other promo types send none.
        if (promoType == 3) {
            AnalyticsTracker.sendEvent(fragment.activity, "SmartCardPromotions", "Two step popup shown to users for photo upload", "");
            return;
        }
        if (promoType == 2) {
            AnalyticsTracker.sendEvent(fragment.activity, "SmartCardPromotions", "Two step popup shown to users for review upload", "");
        }
    }
}
