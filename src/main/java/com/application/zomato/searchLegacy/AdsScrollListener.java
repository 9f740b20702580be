/*
 * Records scroll positions for horizontal lists inside search results. Each scroll event copies
 * the layout manager's saved state into the adapter's pendingState, and when scrolling settles,
 * that state is stored in the adapter's savedLayoutStates under this listener's position.
 */
package com.application.zomato.searchLegacy;

import android.support.v7.widget.RecyclerView;

class AdsScrollListener extends RecyclerView.OnScrollListener {
    final SearchResultsAdapter adapter;
    /**
     * Key under which the settled state is stored in savedLayoutStates.
     */
    final int position;

    AdsScrollListener(final SearchResultsAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Remember the scroll state once scrolling has stopped
        if (newState == 0 && this.adapter.pendingState != null) {
            this.adapter.savedLayoutStates.put(this.position, this.adapter.pendingState);
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.adapter.pendingState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
}
