/*
 * Holds the views of one booking row, found once by id: the restaurant snippet, the combined date,
 * guests and time text, the status text, and the divider that BookingHistoryAdapter hides under
 * the last row.
 */
package com.zomato.android.book.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;

class BookingViewHolder extends RecyclerView.ViewHolder {
    RestaurantSnippet restaurantSnippet;
    ZTextView dateTimeText;
    ZTextView statusText;
    View divider;

    BookingViewHolder(View itemView) {
        super(itemView);
        restaurantSnippet = (RestaurantSnippet) itemView.findViewById(BookViewIds.res_snippet);
        dateTimeText = (ZTextView) itemView.findViewById(BookViewIds.tv_booking_date_time);
        statusText = (ZTextView) itemView.findViewById(BookViewIds.tv_booking_status);
        divider = itemView.findViewById(BookViewIds.divider);
    }
}
