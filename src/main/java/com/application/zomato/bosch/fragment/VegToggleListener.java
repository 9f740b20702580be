package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * The exclude-chains chip: flips the filters' exclude-chains flag on each click, then plays the
 * activityHelper's feedback, if set, before onApplyFilters.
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
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        } else
        {
            fragment.filters.setExcludeChains(false);
            if(fragment.activityHelper != null)
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        }
    }
}
