/*
 * Asks the Home activity to show its smart card if visible, but only when the fragment is attached
 * and its activity is a non-null Home.
 */
package com.application.zomato.main.feed;

import com.application.zomato.main.Home;

class HomeRefreshIfAddedRunnable implements Runnable {
    final FeedFragment fragment;

    HomeRefreshIfAddedRunnable(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.isAdded() && fragment.activity != null && fragment.activity instanceof Home) {
            ((Home) fragment.activity).showSmartCardIfVisible();
        }
    }
}
