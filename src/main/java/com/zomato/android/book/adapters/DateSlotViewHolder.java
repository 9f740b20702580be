/*
 * Holds one date row's views, found once by id: the day label, the date label, the deal dot icon
 * and the restaurantName view that DateSlotAdapter shows for status-0 slots, plus the owning
 * adapter.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class DateSlotViewHolder extends RecyclerView.ViewHolder {
    final ZTextView dayText;
    final ZTextView dateText;
    final IconFont dealDot;
    final ZTextView restaurantName;
    final DateSlotAdapter adapter;
   

    public DateSlotViewHolder(DateSlotAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        dayText = (ZTextView) itemView.findViewById(BookViewIds.tv_day);
        dateText = (ZTextView) itemView.findViewById(BookViewIds.tv_date);
        dealDot = (IconFont) itemView.findViewById(BookViewIds.icon_deal_dot);
        restaurantName = (ZTextView) itemView.findViewById(BookViewIds.tv_res_full);
    }
}
