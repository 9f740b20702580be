/*
 * Tells the collection adapter to rebuild its derived state whenever a full data-set change is
 * notified, before the default handling runs.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    final CollectionAdapter adapter;

    AdapterChangeObserver(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.onDataChanged();
        super.onChanged();
    }
}
