/*
 * Dismisses the booking-type dialog. When the fragment has no confirmed option yet, meaning
 * selectedIndex is still -1, it also finishes the whole activity.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BookingFragment fragment;
    final Dialog dialog;

    CancelClickListener(BookingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (fragment.selectedIndex == -1) {
            fragment.activity.finish();
        }
    }
}
