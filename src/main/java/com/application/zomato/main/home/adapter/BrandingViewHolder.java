/*
 * Holds the branding view that is built in code for the branding row, together with a reference to
 * its adapter.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BrandingViewHolder extends RecyclerView.ViewHolder {
    final AdsHomeAdapter adapter;

    BrandingViewHolder(AdsHomeAdapter adsHomeAdapter, View v) {
        super(v);
        adapter = adsHomeAdapter;
    }
}
