/*
 * Empty click listener that getView puts on the delete overlay, so taps on the overlay are
 * consumed there.
 */
package com.application.zomato.user;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final ReviewListAdapter adapter;

    NoOpClickListener2(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // do nothing - just block the click
    }
}
