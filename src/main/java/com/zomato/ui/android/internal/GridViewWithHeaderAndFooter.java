/*
 * Subclass with no behavior of its own; its three constructors mirror the standard View
 * constructors, so a layout can inflate it by this class name while attrs and style go to the
 * parent grid.
 */
package com.zomato.ui.android.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same grid as {@link com.zomato.ui.android.CollectionViews.GridViewWithHeaderAndFooter},
 * under the name the review photo picker's layout uses.
 */
public class GridViewWithHeaderAndFooter extends com.zomato.ui.android.CollectionViews.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
