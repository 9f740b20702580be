/*
 * Holds one party-size cell for GuestAdapter. It looks up the number text, the deal dot icon and
 * the full-status text once at creation, so each bind can restyle them without searching the view
 * again.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

public class GuestViewHolder extends RecyclerView.ViewHolder {
    final GuestAdapter adapter;
    ZTextView guestNumber;
    IconFont dealDot;
    ZTextView fullText;

    public GuestViewHolder(GuestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        guestNumber = (ZTextView) itemView.findViewById(BookViewIds.tv_guest_number);
        dealDot = (IconFont) itemView.findViewById(BookViewIds.icon_deal_dot);
        fullText = (ZTextView) itemView.findViewById(BookViewIds.tv_res_full);
    }
}
