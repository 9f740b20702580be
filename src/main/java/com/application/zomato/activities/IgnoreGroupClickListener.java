/*
 * Consumes every group click on an ExpandableListView in SelectCity, so taps on group headers do
 * nothing.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.ExpandableListView;

class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final SelectCity selectCity;
    
    IgnoreGroupClickListener(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public boolean onGroupClick(final ExpandableListView expandableListView, final View view, final int n, final long n2) {
        // Returning true tells ExpandableListView that the click is handled, which stops it from
        // expanding or collapsing the group.
        return true;
    }
}
