/*
 * Plain holder for the progress row that BookingHistoryAdapter shows for a null entry.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class LoadingViewHolder extends RecyclerView.ViewHolder {
    LoadingViewHolder(View loadingView) {
        super(loadingView);
    }
}
