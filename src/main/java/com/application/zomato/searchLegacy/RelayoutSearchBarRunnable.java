/*
 * Deferred task that re-requests layout of the overlay's suggestions list. It runs only while the
 * fragment is added and the overlay is visible.
 */
package com.application.zomato.searchLegacy;

class RelayoutSearchBarRunnable implements Runnable {

    final OverlaySearchFragment owner;

    RelayoutSearchBarRunnable(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.isAdded() && this.owner.overlayVisible) {
            this.owner.suggestionsList.requestLayout();
        }
    }
}
