/*
 * Remembers the scroll position of one list, keyed by its adapter position. Each scroll step
 * snapshots the layout manager's state into the adapter's shared pendingState. When scrolling
 * comes to rest, that snapshot is saved in savedLayoutStates under this listener's position.
 */
package com.application.zomato.searchLegacy;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final SearchResultsAdapter adapter;
    final int position;

    ScrollStateListener(SearchResultsAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE && adapter.pendingState != null)
            adapter.savedLayoutStates.put(position, adapter.pendingState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        adapter.pendingState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
}
