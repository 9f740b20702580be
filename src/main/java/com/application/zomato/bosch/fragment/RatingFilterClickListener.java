/*
 * Toggles the minimum-rating filter between 3.5 and 0.0 and re-applies filters straight away.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class RatingFilterClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    RatingFilterClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any value other than exactly 3.5, such as 4.0 or 0.0, counts as off and becomes 3.5.
        // Only 3.5 switches back to 0.0.
        if (fragment.filters.getMinRating() != 3.5) {
            fragment.filters.setMinRating(3.5);
            if (fragment.activityHelper != null) {
                fragment.activityHelper.toggleFollow(view);
            }
            fragment.onApplyFilters(view);
        } else {
            fragment.filters.setMinRating(0.0);
            if (fragment.activityHelper != null) {
                fragment.activityHelper.toggleFollow(view);
            }
            fragment.onApplyFilters(view);
        }
    }
}
