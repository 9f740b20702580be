/*
 * Paging trigger for the previous-bookings list. On each scroll it updates the owner's item count
 * and last visible position. When nothing is loading, more pages exist and the end is near, it
 * appends a null loading row, asks BookingHistoryActivity for the next page and sets the loading
 * flag.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;

import com.zomato.android.book.activities.BookingHistoryActivity;

class BookingScrollListener extends RecyclerView.OnScrollListener {
    final BookingListFragment owner;

    BookingScrollListener(BookingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        owner.itemCount = owner.layoutManager.getItemCount();
        owner.lastVisible = owner.layoutManager.findLastVisibleItemPosition();

        // With 20 items, last visible position 17 and threshold 3, 20 <= 20 triggers a load.
        if (!owner.loading && owner.itemCount <= (owner.lastVisible + owner.threshold)) {
            // Ready for loading data
            if (owner.hasMore) {
                owner.bookings.add(null);
                owner.adapter.notifyItemInserted(owner.bookings.size() - 1);
                if (owner.activity instanceof BookingHistoryActivity) {
                    ((BookingHistoryActivity) owner.activity).loadHistory();
                }
                owner.loading = true;
            }
        }
    }
}
