/*
 * Handles a tap on a deal page. It shows that deal's title and description in a showcase dialog
 * with an OK label and the red colour, then records a showDealDetail analytics event against the
 * adapter's tracker.
 */
package com.zomato.android.book.adapters;

import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class DealDetailClickListener implements View.OnClickListener {
    final DealsPagerAdapter adapter;
    final int position;

    DealDetailClickListener(DealsPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ShowcaseDialogs.showShowcase(adapter.context, null, adapter.deals.get(position).getTitle(), adapter
                        .deals.get(position).getDescription(),
                adapter.context.getString(StringIds.ok), adapter.context.getResources().getColor(ColorIds.color_red), null, false).show();
        // The deal id is the event's value, and the last argument is left as an empty string.
        BookingAnalytics.trackTableAction(adapter.context, adapter.tracker, "showDealDetail", adapter.deals.get
                (position).getId(), "");
    }
}
