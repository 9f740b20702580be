/*
 * Holder for already-present collection rows, which the adapter binds without a click listener.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class DisabledViewHolder extends RecyclerView.ViewHolder {
    final AddCollectionsAdapter adapter;

    DisabledViewHolder(final AddCollectionsAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
