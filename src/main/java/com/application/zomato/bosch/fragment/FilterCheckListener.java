package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * The online-ordering chip: flips the filters' online-order flag on each click and mirrors it onto
 * onlineOrderToggle.
 */
class FilterCheckListener
    implements android.view.View.OnClickListener {
    final SearchResultsFragment fragment;

    FilterCheckListener(SearchResultsFragment searchresultsfragment)
    {
        fragment = searchresultsfragment;
    }

    public void onClick(View view)
    {
        if(!fragment.filters.isOnlineOrder())
        {
            fragment.filters.setOnlineOrder(true);
            // onlineOrderToggle may be null. Then only the filter model changes, and styleFilterToggle is
            // never called.
            if(fragment.onlineOrderToggle != null)
            {
                fragment.onlineOrderToggle.setChecked(true);
                fragment.styleFilterToggle(fragment.onlineOrderToggle);
            }
            // Listeners run after the model and checkbox are updated, so they see the new checked
            // state.
            if(fragment.activityHelper != null)
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        } else
        {
            fragment.filters.setOnlineOrder(false);
            if(fragment.onlineOrderToggle != null)
            {
                fragment.onlineOrderToggle.setChecked(false);
                fragment.styleFilterToggle(fragment.onlineOrderToggle);
            }
            if(fragment.activityHelper != null)
                fragment.activityHelper.toggleFollow(view);
            fragment.onApplyFilters(view);
        }
    }
}
