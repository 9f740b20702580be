/*
 * Routes a tap on the trailing large-party cell to GuestAdapter, which shows the
 * call-the-restaurant confirmation.
 */
package com.zomato.android.book.adapters;

import android.view.View;

class LargePartyClickListener implements View.OnClickListener {
    final GuestAdapter adapter;

    LargePartyClickListener(GuestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.showLargePartyDialog();
    }
}
