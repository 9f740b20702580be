/*
 * Forwards every BaseExpandableListAdapter query to a wrapped adapter, so a list can use this
 * wrapper in place of the wrapped one. The constructor registers an observer on the wrapped
 * adapter that relays its change and invalidation events to the wrapper's own observers.
 * notifyDataSetChanged on the wrapper is sent to the wrapped adapter, whose observer then relays
 * it back.
 */
package com.zomato.ui.android.StickyExpandableListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Wraps the adapter of a sticky-header list: every call goes to the wrapped adapter, and its
 * data changes reach the list through this one.
 */
public class StickyHeaderAdapter extends BaseExpandableListAdapter {

    private final BaseExpandableListAdapter delegate;

    public StickyHeaderAdapter(BaseExpandableListAdapter delegate) {
        this.delegate = delegate;
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // This calls the super class method directly. The overridden notifyDataSetChanged
                // would call delegate.notifyDataSetChanged, which would call this observer again
                // and loop without end.
                StickyHeaderAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                StickyHeaderAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the changed event is routed this way. notifyDataSetInvalidated is not overridden,
        // so calling it on the wrapper reaches only the wrapper's observers.
        delegate.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return delegate.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return delegate.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return delegate.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return delegate.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return delegate.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return delegate.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return delegate.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return delegate.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return delegate.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public int getGroupTypeCount() {
        // Type counts and types are forwarded too, so a recycled convertView handed back to the
        // wrapped adapter is of the kind it made for that type.
        return delegate.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return delegate.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return delegate.getChildTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return delegate.getChildType(groupPosition, childPosition);
    }
}
