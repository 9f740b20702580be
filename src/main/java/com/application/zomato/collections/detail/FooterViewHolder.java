/*
 * Holds the progress footer shown while hasMore is true; it keeps its adapter and binds nothing.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {

    final CollectionDetailAdapter adapter;

    FooterViewHolder(CollectionDetailAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }
}
