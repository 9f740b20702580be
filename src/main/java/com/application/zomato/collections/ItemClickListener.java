/*
 * Forwards a tapped selectable row's collection to the adapter's listener, read at click time;
 * with no listener set, the click is ignored.
 */
package com.application.zomato.collections;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AddCollectionsAdapter adapter;
    final ListItem2 item;

    ItemClickListener(final AddCollectionsAdapter adapter, final ListItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onCollectionSelected(item.getCollection());
    }
}
