/*
 * Holds the ZTextView title shared by the search category title rows and the section mark rows.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TitleViewHolder extends RecyclerView.ViewHolder {
    final AdsHomeAdapter adapter;

    TitleViewHolder(AdsHomeAdapter adsHomeAdapter, View v) {
        super(v);
        adapter = adsHomeAdapter;
    }
}
