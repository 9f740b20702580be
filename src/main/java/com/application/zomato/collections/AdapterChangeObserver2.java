/*
 * Rebuilds the adapter's row list on every full data change, then passes the notice on to the base
 * observer.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver2 extends RecyclerView.AdapterDataObserver {
    final AddCollectionsAdapter adapter;

    AdapterChangeObserver2(final AddCollectionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.refreshItems();
        super.onChanged();
    }
}
