/*
 * Holds one time-slot row's views for DealSlotAdapter, found once by id: the time text, the
 * restaurantName view and the deal dot icon, plus a reference to the adapter that created it.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

    final DealSlotAdapter adapter;
    ZTextView timeSlot;
    ZTextView restaurantName;
    IconFont dealDot;

    public TimeSlotViewHolder(DealSlotAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        timeSlot = (ZTextView) itemView.findViewById(BookViewIds.tv_timeslot);
        restaurantName = (ZTextView) itemView.findViewById(BookViewIds.tv_res_full);
        dealDot = (IconFont) itemView.findViewById(BookViewIds.icon_deal_dot);
    }
}
