/*
 * Runnable that re-lays out the overlay's tags list. It does nothing once the fragment is detached
 * or its overlay is hidden.
 */
package com.application.zomato.searchLegacy;

class SearchLayoutRefresher implements Runnable {
    final OverlaySearchFragment fragment;

    SearchLayoutRefresher(final OverlaySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded() && this.fragment.overlayVisible) {
            this.fragment.tagsList.requestLayout();
        }
    }
}
