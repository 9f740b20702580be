/*
 * Delayed task, posted by setListViewHeights, that re-lays out the suggestion list after its
 * height changes.
 */
package com.library.zomato.ordering.order;

class DeliveryAreaSelectionFragment$ListRelayout implements Runnable {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$ListRelayout(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips the request once the fragment is destroyed or the list view is gone.
        if (!this.fragment.destroyed && this.fragment.mSubzoneSearchListView != null) {
            this.fragment.mSubzoneSearchListView.requestLayout();
        }
    }
}
