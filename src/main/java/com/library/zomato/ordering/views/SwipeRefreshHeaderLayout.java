/*
 * Overrides the check that decides whether a pull belongs to the content. It finds the first
 * AbsListView inside the view set by setRootView, or inside this layout when none is set, and
 * reports that the content can scroll up unless that list is at its top. With no list found, the
 * parent's own check decides.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Pull-to-refresh layout around a list with a header: a pull starts a refresh only when the list
 * inside the given root view is scrolled to its top.
 */
public class SwipeRefreshHeaderLayout extends SwipeRefreshLayout {

    private View rootView;
    private View headerView;

    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** The header the list inside shows above its rows. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void removeHeaderView() {
        this.headerView = null;
    }

    @Override
    public boolean canChildScrollUp() {
        AbsListView list = findList(rootView == null ? this : rootView);
        if (list != null) {
            // An empty list counts as at the top. Otherwise the list can still scroll up when its
            // first shown row is past item 0, or when item 0's top lies above the top padding,
            // e.g. top -20 with padding 0.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return super.canChildScrollUp();
    }

    /**
     * Searches depth-first in child order, so when several lists exist the first one reached wins.
     */
    private AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
