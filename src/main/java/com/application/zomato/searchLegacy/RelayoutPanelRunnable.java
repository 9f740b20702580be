/*
 * Deferred task that re-requests layout of the overlay's suggestions list. It does nothing once
 * the fragment is detached or the overlay is hidden.
 */
package com.application.zomato.searchLegacy;

class RelayoutPanelRunnable implements Runnable {

    final OverlaySearchFragment owner;

    RelayoutPanelRunnable(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.isAdded() && this.owner.overlayVisible) {
            this.owner.suggestionsList.requestLayout();
        }
    }
}
