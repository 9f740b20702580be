/*
 * Click handler that commits the pending filter choices through onApplyClicked, returns to the
 * filters page and logs either a reset or an apply event.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ApplyOrResetFiltersListener implements View.OnClickListener {
    final FilterFragment fragment;

    ApplyOrResetFiltersListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hasChanged = false;

        fragment.onApplyClicked(v);

        fragment.showFiltersPage();

        // isReset picks the event name here, so it must still be set at this point; it is cleared
        // only on the next line.
        fragment.activityCallback.onEvent((fragment.isReset ? "reset_search_filter" : "apply_search_filters"), "", "");

        fragment.isReset = false;
    }
}
