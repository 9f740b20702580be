/*
 * Runs 500 ms after showBookmarkPromo builds the dialog. It shows the adapter's dialog unless it
 * is already showing or the activity is finishing. It sends the SmartCardPromotions analytics
 * event in either case.
 */
package com.application.zomato.user;

import com.application.zomato.tracking.AnalyticsTracker;

class ShowDialogRunnable implements Runnable {
    final ReviewListAdapter adapter;

    ShowDialogRunnable(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {

        if (!adapter.dialog.isShowing() &&
                !adapter.activity.isFinishing()) {
            adapter.dialog.show();
        }

        AnalyticsTracker.sendEvent(adapter.activity,
                "SmartCardPromotions",
                "Two step popup shown to user on bookmark",
                "");
    }
}
