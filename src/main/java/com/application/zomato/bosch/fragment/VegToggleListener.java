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
        if(!fragment.filter.isVegOnly())
        {
            // The new value is stored first, so both listeners read the updated state.
            fragment.filter.setVegOnly(true);
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        } else
        {
            fragment.filter.setVegOnly(false);
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        }
    }
}
