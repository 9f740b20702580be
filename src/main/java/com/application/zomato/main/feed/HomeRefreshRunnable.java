/*
 * Asks the fragment's activity, cast to Home, to show its smart card. Any exception, a failed cast
 * included, is printed and sent to Crashlytics.
 */
package com.application.zomato.main.feed;

import com.application.zomato.main.Home;
import com.crashlytics.android.Crashlytics;

class HomeRefreshRunnable implements Runnable {
    final FeedFragment fragment;

    HomeRefreshRunnable(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            if (fragment.activity != null)
                ((Home) fragment.activity).showSmartCardIfVisible();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
