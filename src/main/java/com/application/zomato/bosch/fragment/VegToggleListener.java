package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Flips the filter's veg-only flag on each click, then notifies filterListener, if set, before
 * onFilterSelected.
 */
class VegToggleListener
    implements android.view.View.OnClickListener {
    final SearchResultsFragment fragment;

    VegToggleListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onClick(View view)
    {
        if(!fragment.filters.isExcludeChains())
        {
            // The new value is stored first, so both listeners read the updated state.
            fragment.filters.setExcludeChains(true);
            if(fragment.activityHelper != null)
                fragment.activityHelper.onFilterClick(view);
            fragment.onApplyFilters(view);
        } else
        {
            fragment.filters.setExcludeChains(false);
            if(fragment.activityHelper != null)
                fragment.activityHelper.onFilterClick(view);
            fragment.onApplyFilters(view);
        }
    }
}
