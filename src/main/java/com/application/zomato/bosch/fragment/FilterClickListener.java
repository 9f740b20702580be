package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Click handler for the filter control. Both branches run the same steps; isSearchFiltered() only
 * picks the branch and does not change what happens.
 */
class FilterClickListener
    implements android.view.View.OnClickListener {
    final SearchResultsFragment fragment;

    FilterClickListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onClick(View view)
    {
        if(!fragment.filter.isSearchFiltered())
        {
            // filterListener is optional and is notified before the fragment's own
            // onFilterSelected.
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        } else
        {
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        }
    }
}
