/*
 * Wraps the given expandable list adapter in the UI library's sticky-header adapter, passing it
 * straight to the parent constructor and adding nothing.
 */
package com.library.zomato.ordering.views;

import android.widget.BaseExpandableListAdapter;

import com.zomato.ui.android.StickyExpandableListView.StickyHeaderAdapter;

/**
 * The ordering SDK's name for the UI library's sticky-header adapter wrapper.
 */
public class StickyHeaderWrapperExpandableListAdapter extends StickyHeaderAdapter {

    public StickyHeaderWrapperExpandableListAdapter(BaseExpandableListAdapter delegate) {
        super(delegate);
    }
}
