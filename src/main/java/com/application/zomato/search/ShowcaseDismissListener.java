/*
 * Logs a "SHOWCASE DISMISSED" analytics event under the "Home" category when the dialog this
 * listener is registered on is dismissed.
 */
package com.application.zomato.search;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.application.zomato.tracking.AnalyticsTracker;

class ShowcaseDismissListener implements OnDismissListener {
    final SearchResultsActivity activity;

    ShowcaseDismissListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnalyticsTracker.sendEvent(this.activity, "Home", "SHOWCASE DISMISSED", "");
    }
}
