/*
 * Holds a see-all row's view, which bindSeeAll fills and gives a click handler.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SeeAllViewHolder extends RecyclerView.ViewHolder {
    final AdsHomeAdapter adapter;

    SeeAllViewHolder(AdsHomeAdapter adsHomeAdapter, View v) {
        super(v);
        adapter = adsHomeAdapter;
    }
}
