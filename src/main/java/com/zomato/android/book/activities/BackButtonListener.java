/*
 * Forwards any click on the view it is attached to into the given activity's back-press handling.
 */
package com.zomato.android.book.activities;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final AddBookingDetails activity;

    BackButtonListener(AddBookingDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
