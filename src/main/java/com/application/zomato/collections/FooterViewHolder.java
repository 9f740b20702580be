/*
 * Holds the list's footer row and keeps a reference to its adapter. It binds no data.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final CollectionAdapter adapter;

    FooterViewHolder(CollectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
