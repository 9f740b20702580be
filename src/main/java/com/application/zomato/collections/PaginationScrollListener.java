/*
 * Loads the next page when the list is scrolled to its bottom.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;

class PaginationScrollListener extends RecyclerView.OnScrollListener {
    final CollectionFragment fragment;

    PaginationScrollListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // A page is requested only when the list cannot scroll further down, and the first page
        // has already set a nonzero offset. The offset must also be below the total, and no task
        // may be running. For example, offset 10 with count 25 loads from 10, while offset 30
        // stops.
        if (!fragment.views.recyclerView.canScrollVertically(1) && fragment.offset != 0
                && fragment.offset < fragment.count && !CollectionTask.loading) {
            fragment.createLoader().load(fragment.offset, 10, fragment.collectionType, fragment.userId);
        }
    }
}
