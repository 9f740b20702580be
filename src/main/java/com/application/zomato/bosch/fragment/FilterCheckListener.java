package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Flips the filter's checked flag on each click and mirrors it onto checkBox.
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
        if(!fragment.filter.isFilterChecked())
        {
            fragment.filter.setFilterChecked(true);
            // checkBox may be null. Then only the filter model changes, and updateCheckBox is
            // never called.
            if(fragment.checkBox != null)
            {
                fragment.checkBox.setChecked(true);
                fragment.updateCheckBox(fragment.checkBox);
            }
            // Listeners run after the model and checkbox are updated, so they see the new checked
            // state.
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        } else
        {
            fragment.filter.setFilterChecked(false);
            if(fragment.checkBox != null)
            {
                fragment.checkBox.setChecked(false);
                fragment.updateCheckBox(fragment.checkBox);
            }
            if(fragment.filterListener != null)
                fragment.filterListener.onFilterChanged(view);
            fragment.onFilterSelected(view);
        }
    }
}
