/*
 * Forwards a tap on a deal's apply button by passing the deal at the stored position to the pager
 * adapter's listener.
 */
package com.zomato.android.book.adapters;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final DealsPagerAdapter adapter;
    final int position;

    ApplyClickListener(DealsPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onResult(adapter.deals.get(position));
    }
}
