package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

class DeliveryAreaSelectionFragment$1 implements ExpandableListView.OnGroupClickListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$1(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click keeps the groups from collapsing.
        return true; // This way the expander cannot be collapsed
    }
}
