/*
 * Click handler that resets the fragment's filters when filter data exists. Any Exception thrown
 * by the reset is logged to Crashlytics instead of leaving the click.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.crashlytics.android.Crashlytics;

class SafeActionListener implements View.OnClickListener {
    final FilterFragment fragment;

    SafeActionListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.filterData != null) {
                fragment.resetFilters();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
