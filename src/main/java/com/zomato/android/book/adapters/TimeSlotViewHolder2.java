/*
 * Holds one session cell for TimeSlotAdapter and finds its time text view once at creation. The id
 * it looks up must exist in the inflated deal time-slot layout.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.ui.android.TextViews.ZTextView;

class TimeSlotViewHolder2 extends RecyclerView.ViewHolder {
    final TimeSlotAdapter adapter;
    final ZTextView timeText;

    TimeSlotViewHolder2(TimeSlotAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        timeText = (ZTextView) itemView.findViewById(BookViewIds.tv_timeslot);
    }
}
