/*
 * Delayed step of showPromoPopup. It shows the built dialog unless the dialog is missing, already
 * visible or its activity is finishing.
 */
package com.application.zomato.user;

import com.application.zomato.tracking.AnalyticsTracker;

class PromoPopupRunnable implements Runnable {
    final FeedAdapter adapter;
    PromoPopupRunnable(FeedAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if(adapter.promoDialog != null && !adapter.promoDialog.isShowing()
                && !adapter.activity.isFinishing()) {
            adapter.promoDialog.show();
        }

        // The analytics event is sent even when the dialog was not shown.
        AnalyticsTracker.sendEvent(adapter.activity, "SmartCardPromotions",
                "Two step popup shown to user on bookmark","");
    }
}
