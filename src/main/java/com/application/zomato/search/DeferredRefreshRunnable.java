package com.application.zomato.search;

/**
 * Brings the map and my-location buttons back after the draw hint hid them, skipped if the activity
 * is null or finishing.
 */
class DeferredRefreshRunnable implements Runnable {
    final SearchMapFragment fragment;

    DeferredRefreshRunnable(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.activity.animateMapFab(true);
            this.fragment.activity.animateMyLocationFab(true);
        }
    }
}
