/*
 * Sends a "SHOWCASE DISMISSED" analytics event under the "Home" category whenever the showcase
 * dialog is dismissed, whatever closed it.
 */
package com.application.zomato.main;

import android.content.DialogInterface;

import com.application.zomato.tracking.AnalyticsTracker;

class ShowcaseDismissListener implements DialogInterface.OnDismissListener {
    final Home home;

    ShowcaseDismissListener(Home home) {
        this.home = home;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnalyticsTracker.sendEvent(this.home, "Home", "SHOWCASE DISMISSED", "");
    }
}
