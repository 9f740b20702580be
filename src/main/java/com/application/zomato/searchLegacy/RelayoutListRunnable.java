/*
 * Deferred task that re-requests layout of the overlay's tags list. It does this only while the
 * fragment is added and its overlay is visible, so a run after closing does nothing.
 */
package com.application.zomato.searchLegacy;

class RelayoutListRunnable implements Runnable {

    final OverlaySearchFragment owner;

    RelayoutListRunnable(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.isAdded() && this.owner.overlayVisible) {
            this.owner.tagsList.requestLayout();
        }
    }
}
