/*
 * Rebuilds the adapter's row list whenever notifyDataSetChanged fires, so adapter setters show
 * only after that notification.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    final CollectionDetailAdapter adapter;

    AdapterChangeObserver(CollectionDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        this.adapter.rebuildItems();
        super.onChanged();
    }
}
