/*
 * Reopens the booking-type dialog with the same config used at confirmation, preselecting the
 * option the fragment last confirmed.
 */
package com.zomato.android.book.activities;

import android.view.View;

class ChangeClickListener implements View.OnClickListener {
    final OptionConfirmListener parent;

    ChangeClickListener(OptionConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.showBookingTypeDialog(parent.config);
    }
}
