/*
 * Holds the branding footer view shown once hasMore is false; it keeps its adapter and binds
 * nothing.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BrandingViewHolder extends RecyclerView.ViewHolder {

    final CollectionDetailAdapter adapter;

    BrandingViewHolder(CollectionDetailAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }
}
