package com.application.zomato.search;

/**
 * Marks the map loaded and ready on the activity, skipped if the activity is null or finishing.
 */
class DeferredRefreshRunnable implements Runnable {
    final SearchMapFragment fragment;

    DeferredRefreshRunnable(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.activity.setMapLoaded(true);
            this.fragment.activity.setMapReady(true);
        }
    }
}
