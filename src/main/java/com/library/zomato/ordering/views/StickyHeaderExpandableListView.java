/*
 * Passes each constructor straight to the UI library's sticky-header expandable list and adds no
 * behaviour, so layouts here can name the view under this class.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ordering layouts' name for the UI library's sticky-header expandable list.
 */
public class StickyHeaderExpandableListView extends com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView {

    public StickyHeaderExpandableListView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
