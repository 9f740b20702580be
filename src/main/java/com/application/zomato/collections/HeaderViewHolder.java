/*
 * Holds the list's header row and keeps a reference to its adapter. It binds no data.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    final CollectionAdapter adapter;

    HeaderViewHolder(CollectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
