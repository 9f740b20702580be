package com.library.zomato.ordering.order.home;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so groups never collapse or expand.
 */
class SearchRestaurants$NoCollapseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$NoCollapseGroupClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
