/*
 * Holds the nearby token row's view, whose text, icon and click handler bindNearbyToken fills in.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NearbyViewHolder extends RecyclerView.ViewHolder {
    final AdsHomeAdapter adapter;

    NearbyViewHolder(AdsHomeAdapter adsHomeAdapter, View v) {
        super(v);
        adapter = adsHomeAdapter;
    }
}
