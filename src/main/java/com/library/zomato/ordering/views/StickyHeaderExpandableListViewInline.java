/*
 * Forces the list to lay out all its rows at full height. Each measure first expands every group
 * the adapter has, which is skipped when there is no adapter, then measures against an almost
 * unbounded AT_MOST height.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list shown inline inside a scrolling page: it measures to the full height of its
 * rows instead of scrolling by itself.
 */
public class StickyHeaderExpandableListViewInline extends ExpandableListView {

    public StickyHeaderExpandableListViewInline(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListViewInline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderExpandableListViewInline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // its adapter expands a group only as the group's row is drawn: expand them all first
        for (int i = 0; getExpandableListAdapter() != null && i < getExpandableListAdapter().getGroupCount(); i++) {
            expandGroup(i);
        }
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit below them. AT_MOST with it lets the list take its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
