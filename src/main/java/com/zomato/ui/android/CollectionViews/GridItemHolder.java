/*
 * Plain holder grouping a view, its container, a tag and a selected flag.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.view.ViewGroup;

class GridItemHolder {

    public View view;
    public ViewGroup container;
    public Object tag;
    public boolean selected;

}
