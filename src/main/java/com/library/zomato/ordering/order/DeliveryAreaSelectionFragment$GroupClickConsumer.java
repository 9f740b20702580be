/*
 * Group-click listener for the delivery-area list that swallows every group tap, so groups the
 * fragment expands stay open.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

class DeliveryAreaSelectionFragment$GroupClickConsumer implements ExpandableListView.OnGroupClickListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$GroupClickConsumer(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true; // This way the expander cannot be collapsed
    }
}
