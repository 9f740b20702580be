/*
 * Holder for any view type that onCreateViewHolder does not know. It wraps an empty View, and
 * nothing is bound to it.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    final AdsHomeAdapter adapter;

    PlaceholderViewHolder(AdsHomeAdapter adsHomeAdapter, View v) {
        super(v);
        adapter = adsHomeAdapter;
    }
}
