/*
 * Whether or not the filters are flagged, a click makes the same two calls: it notifies the
 * fragment's activityHelper if one is set, then re-applies the filters.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class FilterClickListener
    implements android.view.View.OnClickListener {
    final SearchResultsFragment fragment;

    FilterClickListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onClick(View view)
    {
        if(!fragment.filters.isFlagged())
        {
            // activityHelper is optional and is notified before the fragment's own
            // onApplyFilters.
            if(fragment.activityHelper != null)
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        } else
        {
            if(fragment.activityHelper != null)
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        }
    }
}
