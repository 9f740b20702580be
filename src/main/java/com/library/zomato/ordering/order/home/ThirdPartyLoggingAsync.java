/*
 * Background task that holds the home activity only to get its application context for one
 * screen-view log.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Reports the opening of the ordering home to analytics, off the main thread.
 */
class ThirdPartyLoggingAsync extends AsyncTask<Void, Void, Void> {

    final ZomatoOrderingHome home;

    ThirdPartyLoggingAsync(ZomatoOrderingHome home) {
        this.home = home;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ZTracker.logGAScreen(home.getApplicationContext(), "OrderingHome");
        // Returns null because the task has no result to deliver.
        return null;
    }
}
