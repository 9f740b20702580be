package com.application.zomato.search;

import android.view.View;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Rebuilds the filter fragment and refreshes the action-bar badge that counts active filters.
 */
class NearbyFilterCountUpdater implements Runnable {

    final SearchResultsActivity activity;

    NearbyFilterCountUpdater(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity is destroyed, since it may run after teardown.
        if (!activity.destroyed) {
            try {
                activity.setupFilterFragment();
            } catch (Exception e) {
                // A failed fragment setup is logged and does not stop the badge update below.
                Crashlytics.logException(e);
            }

            ZTextView filterCount = null;

            if (activity.actionBarView != null) {
                filterCount = (ZTextView) activity.actionBarView.findViewById(R.id.nearby_action_bar_filter_num);
            }

            if (filterCount != null) {
                int count = activity.countActiveFilters();
                // The badge is hidden at zero and shows the plain number otherwise, e.g. "3".
                if (count > 0) {
                    filterCount.setVisibility(View.VISIBLE);
                    filterCount.setText("" + count);
                } else {
                    filterCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
