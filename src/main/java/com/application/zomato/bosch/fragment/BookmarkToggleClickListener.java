/*
 * Toggles the wishlist flag on the fragment's shared filters object and immediately calls
 * onApplyFilters. A single tap therefore both flips the state and reloads results.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class BookmarkToggleClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    BookmarkToggleClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both branches differ only in the value stored. toggleFollow runs before onApplyFilters
        // and is skipped when activityHelper is null.
        if (fragment.filters.isWishlist()) {
            fragment.filters.setWishlist(false);
            if (fragment.activityHelper != null) {
                fragment.activityHelper.toggleFollow(view);
            }
            fragment.onApplyFilters(view);
        } else {
            fragment.filters.setWishlist(true);
            if (fragment.activityHelper != null) {
                fragment.activityHelper.toggleFollow(view);
            }
            fragment.onApplyFilters(view);
        }
    }
}
