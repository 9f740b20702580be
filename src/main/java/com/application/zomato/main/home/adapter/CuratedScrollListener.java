/*
 * Attached to the curated strip's RecyclerView when its holder is created. On every scroll it
 * writes the layout manager's saved state into the adapter's savedLayoutState, which the next
 * curated bind restores. onScrollStateChanged adds nothing beyond the superclass.
 */
package com.application.zomato.main.home.adapter;

import android.support.v7.widget.RecyclerView;

// Keeps the curated list's scroll state so it can be restored on rebind.
class CuratedScrollListener extends RecyclerView.OnScrollListener {
    final AdsHomeAdapter adapter;

    CuratedScrollListener(AdsHomeAdapter adsHomeAdapter) {
        adapter = adsHomeAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        adapter.savedLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
}
